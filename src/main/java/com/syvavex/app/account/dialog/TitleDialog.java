/*
 * Confirm dialog assembled through its Builder. The Builder collects context, callback, title and
 * content, and build hands it to the private constructor, which sets both texts and wires both
 * buttons to onChoose. setValue may be called at any point before a button is pressed, and its
 * value travels back with the answer.
 */
package com.syvavex.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.util.CallbackListener;

/**
 * Confirm dialog: confirm calls back ("yes", value), cancel calls back ("no", value); value is the
 * text given to setValue.
 */
public class TitleDialog extends Dialog {
    private CallbackListener callback;
    private String value;

    /**
     * Title and content are read from the Builder only once, here, so changing the Builder after
     * build does not affect this dialog.
     */
    private TitleDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_title);
        callback = builder.callback;
        ((TextView) findViewById(R.id.dialog_title)).setText(builder.title);
        ((TextView) findViewById(R.id.dialog_content)).setText(builder.content);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> onChoose("yes"));
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> onChoose("no"));
    }

    /**
     * Dismisses before calling back, so the callback runs with the dialog already closed. With no
     * callback set, either button only closes the dialog.
     */
    private void onChoose(String key) {
        dismiss();
        if (callback != null) {
            callback.onClickWithTag(key, value);
        }
    }

    /**
     * Without a call to this method, the callback receives null as its second argument.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public static class Builder {
        private Context context;
        private CallbackListener callback;
        private String title;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(CallbackListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public TitleDialog build() {
            return new TitleDialog(this);
        }
    }
}
