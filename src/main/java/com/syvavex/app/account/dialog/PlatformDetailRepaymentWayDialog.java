package com.syvavex.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.util.CallbackListener;

/**
 * How a repayment row was settled. Calls back (status sent to the server, status kept on the row);
 * keys 3 and 4 go through the amount dialog, a kept status of -1 updates only the row.
 */
public class PlatformDetailRepaymentWayDialog extends Dialog {
    static final String[][] WAYS = {
            {"按时回款", "1", "1"},
            {"提前回款", "3", "3"},
            {"逾期回款", "4", "4"},
            {"标记逾期未回", "2", "-1"}};

    public PlatformDetailRepaymentWayDialog(Context context, CallbackListener callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_repayment_way);
        LinearLayout options = findViewById(R.id.way_options);
        for (String[] way : WAYS) {
            TextView option = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dialog_option, options, false);
            option.setText(way[0]);
            option.setOnClickListener(v -> {
                dismiss();
                callback.onClickWithTag(way[1], way[2]);
            });
            options.addView(option);
        }
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
