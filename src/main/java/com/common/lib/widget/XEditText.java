/*
 * Installs one TextWatcher at construction that relays all three text-change callbacks to a single
 * replaceable listener. Changes made while no listener is set are skipped. Setting a listener
 * replaces the previous one rather than adding another.
 */
package com.common.lib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** EditText reporting text changes to one OnXTextChangeListener. */
public class XEditText extends EditText {
    /**
     * Null until set. Setting null again stops the forwarding.
     */
    private OnXTextChangeListener mListener;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each callback checks for null because text from XML, or text set before a
                // listener is attached, already reaches the watcher.
                if (mListener != null) mListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) mListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) mListener.afterTextChanged(s);
            }
        });
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * The signatures match TextWatcher, so a listener receives the arguments unchanged.
     */
    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
