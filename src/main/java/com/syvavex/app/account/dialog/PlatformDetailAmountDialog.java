/*
 * Dialog built once with a callback and then filled by setData before it is shown. Confirm closes
 * it and passes the stored value and key back to the callback; cancel only closes it.
 */
package com.syvavex.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.util.CallbackListener;

/**
 * Shows the row amount before a status 3/4 change; confirm calls back (row status, server status).
 */
public class PlatformDetailAmountDialog extends Dialog {
    private int key;
    private String value;
    private TextView amountView;

    public PlatformDetailAmountDialog(Context context, CallbackListener callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_platform_amount);
        amountView = findViewById(R.id.dialog_amount);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            callback.onClickWithTag(value, String.valueOf(key));
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Key 3 titles the dialog 提前回款 and any other key titles it 逾期回款. The amount is only displayed,
     * while key and value are kept for the confirm callback; for example, setData(4, "100", x)
     * shows 逾期回款 and confirm calls back (x, "4"). If confirm is pressed before any setData, it
     * calls back (null, "0").
     */
    public void setData(int key, String amount, String value) {
        this.key = key;
        this.value = value;
        ((TextView) findViewById(R.id.dialog_title)).setText(key == 3 ? "提前回款" : "逾期回款");
        amountView.setText(amount);
    }
}
