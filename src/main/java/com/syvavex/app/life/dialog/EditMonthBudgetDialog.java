/*
 * Untitled budget dialog whose views are all bound in the constructor, so setData can be called
 * any time after construction; Cancel only closes it.
 */
package com.syvavex.app.life.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.util.CallbackListener;

/**
 * Shows the month's budget and spending; confirming calls back with the new budget as the value.
 */
public class EditMonthBudgetDialog extends Dialog {
    private EditText budgetInput;
    private TextView payView;

    public EditMonthBudgetDialog(Context context, CallbackListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_life_month_budget);
        budgetInput = findViewById(R.id.budget_input);
        payView = findViewById(R.id.budget_pay);
        findViewById(R.id.life_dialog_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.life_dialog_ok).setOnClickListener(v -> {
            String value = budgetInput.getText().toString().trim();
            // A blank entry leaves the dialog open and sends nothing, and a non-empty value is
            // passed on as text without being parsed as a number.
            if (!TextUtils.isEmpty(value)) {
                // The dialog closes before the listener runs.
                dismiss();
                listener.onClickWithTag("budget", value);
            }
        });
    }

    public void setData(String budget, String pay) {
        budgetInput.setText(budget);
        // Puts the cursor after the text; budget must not be null, because its length is read
        // here.
        budgetInput.setSelection(budget.length());
        payView.setText("本月已支出：" + pay);
    }
}
