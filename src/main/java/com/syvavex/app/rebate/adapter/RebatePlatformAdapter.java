/*
 * Binds each rebate platform to the shared user row layout, filling four text views per row.
 */
package com.syvavex.app.rebate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.RebatePlatform;

/**
 * Platforms with a rebate activity on the REBATE tab.
 */
public class RebatePlatformAdapter extends BaseQuickAdapter<RebatePlatform, BaseViewHolder> {

    public RebatePlatformAdapter() {
        // Starts with no data; the fragment fills the list later through setNewData and addData.
        super(R.layout.item_user_row, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, RebatePlatform item) {
        // The status text is set on every bind, and is empty unless isAttend is exactly 1, so a
        // recycled row never keeps another platform's joined label.
        helper.setText(R.id.row_title, item.getName())
                .setText(R.id.row_value, item.getRate())
                .setText(R.id.row_desc, item.getDesc())
                .setText(R.id.row_status, item.getIsAttend() == 1 ? "已参加" : "");
    }
}
