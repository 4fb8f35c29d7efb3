/*
 * Binds one investment record per row: platform, product name, amount, rate and description. A tap
 * routes to the detail screen for that record's id.
 */
package com.syvavex.app.account.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meiyou.router.Router;
import com.syvavex.app.R;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.util.JygjUtil;

/**
 * Investment records in time order; a row opens its detail.
 */
public class RebateLogAdapter extends BaseQuickAdapter<PlatformLogData, BaseViewHolder> {

    public RebateLogAdapter() {
        super(R.layout.item_rebate_log, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, PlatformLogData item) {
        helper.setText(R.id.log_platform, item.getPName());
        helper.setText(R.id.log_name, item.getName());
        helper.setText(R.id.log_amount, item.getAmount());
        // percent is multiplied by 100 before formatting, so a stored 0.085 is passed on as 8.5
        // (up to floating-point error), and a % is appended to the result.
        helper.setText(R.id.log_rate, JygjUtil.parerDoubleTwoPoint(item.getPercent() * 100) + "%");
        helper.setText(R.id.log_desc, item.getDesc());
        // The record's own id is the investment id here, where the product rows in the other
        // adapters use getInvestId.
        helper.itemView.setOnClickListener(v ->
                Router.getInstance().run("meiyou:///platformdetail?investid=" + item.getId()));
    }
}
