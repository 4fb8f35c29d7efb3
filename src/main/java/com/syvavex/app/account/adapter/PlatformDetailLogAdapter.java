/*
 * Binds one repayment per row with its period and date, amount, and a status label mapped from the
 * status code. The status view is registered as a child click, so taps on it reach the host's
 * child-click listener.
 */
package com.syvavex.app.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.PlatformLogProduct;

/**
 * Repayment rows of one record; the status view is a child click (only due rows react).
 */
public class PlatformDetailLogAdapter extends BaseQuickAdapter<PlatformLogProduct, BaseViewHolder> {

    public PlatformDetailLogAdapter() {
        super(R.layout.item_platform_detail_log, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, PlatformLogProduct item) {
        helper.setText(R.id.detail_log_time, "第" + item.getPeriod() + "期 " + item.getRtime());
        helper.setText(R.id.detail_log_amount, item.getAmount());
        int status = item.getStatus();
        // Status 0 is due, 2 or any negative value is overdue, and anything else (1, or 3 and up)
        // is repaid; e.g. -1 shows the overdue text.
        helper.setText(R.id.detail_log_status, status == 0 ? "待回款 >" : status == 2 || status < 0 ? "已逾期" : "已回款");
        // Registration happens for every row, so any filtering by status falls to the child-click
        // handler.
        helper.addOnClickListener(R.id.detail_log_status);
    }
}
