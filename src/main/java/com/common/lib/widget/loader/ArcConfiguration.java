/*
 * Package-visible drawing settings that SimpleArcLoader reads directly on every draw. mColors[0]
 * paints the moving arc and mColors[1] the background ring.
 */
package com.common.lib.widget.loader;

import android.content.Context;
import android.graphics.Color;

/** What a SimpleArcLoader draws: style, colours, stroke width and a caption. */
public class ArcConfiguration {
    SimpleArcLoader.STYLE mLoaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    int[] mColors = {0xFF2196F3, Color.LTGRAY};
    float mStrokeWidth;
    String mText;

    public ArcConfiguration(Context context) {
        // The default stroke is 3dp in pixels, e.g. 9px at density 3.0.
        mStrokeWidth = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        mLoaderStyle = style;
    }

    public void setText(String text) {
        mText = text;
    }
}
