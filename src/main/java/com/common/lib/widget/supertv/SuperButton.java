package com.common.lib.widget.supertv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button; styling comes from the layout's background and text attributes. */
public class SuperButton extends Button {
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
