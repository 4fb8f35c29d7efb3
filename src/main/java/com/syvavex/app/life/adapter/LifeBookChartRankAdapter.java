/*
 * Ranks chart categories by amount: each row shows the category icon and name found from its tag
 * id, the signed amount, and its share of the total as both a progress bar and a percentage.
 */
package com.syvavex.app.life.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.model.LifeBookChartTag;
import com.syvavex.app.util.JygjUtil;
import com.syvavex.app.util.ResourcesUtils;
import com.syvavex.app.widget.progress.MagicProgressBar;

public class LifeBookChartRankAdapter extends BaseQuickAdapter<LifeBookChartTag, BaseViewHolder> {


    /**
     * Divisor for each row's share, 1 until setTotalAmount is called; type 1 prints a minus sign
     * and any other type a plus sign.
     */
    private double mTotalAmount = 1;
    private int mType = 1;

    public LifeBookChartRankAdapter() {
        super(R.layout.item_life_chart_rank, null);
    }

    public void setTotalAmount(int type, double totalAmount) {
        mTotalAmount = totalAmount;
        mType = type;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, LifeBookChartTag item) {

        MagicProgressBar magicProgressBar = helper.getView(R.id.progressBar);

        // The icon is looked up by a drawable name built from the tag id, and the name is read
        // from Constant.catogoryName at tag_id - 1, so tag ids start at 1.
        helper.setImageResource(R.id.life_book_img,
                ResourcesUtils.getDrableId(App.getInstance(), "icon_clicked_" + item.getTag_id()));
        helper.setText(R.id.life_book_name, Constant.catogoryName[item.getTag_id() - 1]);

        helper.setText(R.id.life_book_amount,
                (mType == 1 ? "-" : "+") + "¥" + JygjUtil.parerDoubleTwoPoint(item.getAmount()));

        // An amount of 25 out of a total of 200 gives 0.125, which fills the bar to 0.125 and
        // labels the row from 12.5; the value passes through a String to become a float.
        double rate = item.getAmount() / mTotalAmount;

        magicProgressBar.setSmoothPercent(Float.parseFloat(String.valueOf(rate)));

        helper.setText(R.id.life_book_rate, JygjUtil.parerDoubleTwoPoint(rate * 100) + "%");

    }
}
