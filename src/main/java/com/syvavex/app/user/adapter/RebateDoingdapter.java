/*
 * Binds doing rebates to the shared user row layout: platform, rebate amount, invested amount with
 * the still-needed text, and the time.
 */
package com.syvavex.app.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.RebateLog;

/**
 * Doing rebates: platform, invested amount, expected rebate and what is still needed.
 */
public class RebateDoingdapter extends BaseQuickAdapter<RebateLog, BaseViewHolder> {

    public RebateDoingdapter() {
        super(R.layout.item_user_row, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, RebateLog item) {
        helper.setText(R.id.row_title, item.getPName())
                .setText(R.id.row_value, "返" + item.getFanli() + "元")
                .setText(R.id.row_desc, "投资" + item.getAmount() + "元  " + (item.getDesc() == null ? "" : item.getDesc()))
                .setText(R.id.row_status, item.getCtime());
    }
}
