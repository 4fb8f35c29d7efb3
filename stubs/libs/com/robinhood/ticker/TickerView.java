// Stand-in for Ticker 1.x TickerView: shows its text (no rolling animation).
package com.robinhood.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TickerView extends TextView {
    private char[] mCharacterList;

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterList(char[] characterList) {
        mCharacterList = characterList;
    }

    public char[] getCharacterList() {
        return mCharacterList;
    }
}
