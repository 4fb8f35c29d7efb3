/*
 * Binds each PlatformLogData as one card with a group title and a row per repayment product,
 * rebuilt by hand into a LinearLayout on every bind. Tapping a product row routes to that
 * investment's detail screen.
 */
package com.syvavex.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meiyou.router.Router;
import com.syvavex.app.R;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.PlatformLogProduct;

/**
 * Repayment rows in groups: flag 1 is the single wlist block, flag 2 one plist group under its
 * label. A row opens the record's detail.
 */
public class AccountTimeAdapter extends BaseQuickAdapter<PlatformLogData, BaseViewHolder> {

    public AccountTimeAdapter() {
        super(R.layout.item_account_time, null);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, PlatformLogData item) {
        // Flag 1 gets the fixed recent-due title; every other flag uses the item's own group
        // label.
        helper.setText(R.id.time_group, item.getFlag() == 1 ? "近期待回款" : item.getGroupLabel());
        LinearLayout products = helper.getView(R.id.time_products);
        // Holders are recycled, so the previous item's rows must be cleared before this item's
        // rows are added.
        products.removeAllViews();
        if (item.getList() == null) {
            // A null list leaves the card with only its title.
            return;
        }
        for (PlatformLogProduct product : item.getList()) {
            // Inflated against the container without attaching, so the layout params come from it
            // while addView below does the attaching.
            View row = mLayoutInflater.inflate(R.layout.item_account_time_product, products, false);
            ((TextView) row.findViewById(R.id.product_name)).setText(product.getPName() + " " + product.getName());
            ((TextView) row.findViewById(R.id.product_time)).setText(product.getRtime());
            ((TextView) row.findViewById(R.id.product_amount)).setText(product.getAmount());
            // product is captured per row, so each tap opens that row's own investment.
            row.setOnClickListener(v ->
                    Router.getInstance().run("meiyou:///platformdetail?investid=" + product.getInvestId()));
            products.addView(row);
        }
    }
}
