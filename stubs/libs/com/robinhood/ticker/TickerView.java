// Stand-in for Ticker 1.x TickerView: shows its text (no rolling animation).
package com.robinhood.ticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TickerView extends TextView {
    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The characters the real view rolls through; with no animation here, none are needed. */
    public void setCharacterList(char[] characterList) {
    }
}
