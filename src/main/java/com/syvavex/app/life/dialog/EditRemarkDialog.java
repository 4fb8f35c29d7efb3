/*
 * Untitled remark dialog: its input starts with the given remark, and setBookSum can fill the sum
 * line at any time after construction.
 */
package com.syvavex.app.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.util.CallbackListener;

/**
 * Remark input under the bill's current keypad sum; confirming calls back with the remark as the
 * value.
 */
public class EditRemarkDialog extends Dialog {
    private TextView sumView;

    public EditRemarkDialog(Context context, String remark, CallbackListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_life_remark);
        sumView = findViewById(R.id.remark_sum);
        EditText input = findViewById(R.id.remark_input);
        input.setText(remark);
        findViewById(R.id.life_dialog_ok).setOnClickListener(v -> {
            dismiss();
            // Unlike the budget dialog, an empty result is passed on as well, so confirming a
            // cleared field sends an empty remark.
            listener.onClickWithTag("remark", input.getText().toString().trim());
        });
    }

    public void setBookSum(String sum) {
        sumView.setText(sum);
    }
}
