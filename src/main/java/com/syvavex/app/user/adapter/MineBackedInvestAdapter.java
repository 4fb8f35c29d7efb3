/*
 * Binds fully repaid investments to the shared user row layout: product name, yearly rate,
 * principal and income, and the start to repay dates.
 */
package com.syvavex.app.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.util.JygjUtil;

/**
 * Fully repaid investments; the fragment routes a tap to the investment detail.
 */
public class MineBackedInvestAdapter extends BaseQuickAdapter<BackedInvestLog, BaseViewHolder> {

    public MineBackedInvestAdapter() {
        super(R.layout.item_user_row, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, BackedInvestLog item) {
        helper.setText(R.id.row_title, item.getPName())
                .setText(R.id.row_value, JygjUtil.parerDoubleTwoPoint(item.getPercent() * 100) + "%")
                .setText(R.id.row_desc, "本金" + item.getAmount() + "元  收益" + item.getIncome() + "元")
                .setText(R.id.row_status, item.getStime() + "~" + item.getRtime());
    }
}
