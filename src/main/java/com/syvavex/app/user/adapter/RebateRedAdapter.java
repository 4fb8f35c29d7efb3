/*
 * Binds red rebates to the shared user row layout, turning the status code into a label.
 */
package com.syvavex.app.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.RebateLog;

/**
 * Red rebates: platform, rebate amount, time and state.
 */
public class RebateRedAdapter extends BaseQuickAdapter<RebateLog, BaseViewHolder> {
    /**
     * Indexed by RebateLog.status, 0 through 3.
     */
    private static final String[] STATUS = {"进行中", "可提现", "提现中", "已到账"};

    public RebateRedAdapter() {
        super(R.layout.item_user_row, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, RebateLog item) {
        helper.setText(R.id.row_title, item.getPName())
                .setText(R.id.row_value, item.getFanli() + "元")
                .setText(R.id.row_desc, item.getCtime())
                .setText(R.id.row_status, item.getStatus() >= 0 && item.getStatus() < STATUS.length ? STATUS[item.getStatus()] : "");
    }
}
