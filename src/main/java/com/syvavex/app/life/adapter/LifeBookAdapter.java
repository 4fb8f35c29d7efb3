/*
 * Lists bill entries grouped under sticky day headers. Entries that share a getHashKey value form
 * one group, and the header text comes from a LifeDayDetail looked up by that key in the map
 * passed to setHashMap. Each row registers click targets for delete, update and the main content,
 * and LifeViewHolder reports the swipe action width to the item touch helper extension. The
 * divider under a row is hidden when the next row starts a new group or when the row is the last.
 */
package com.syvavex.app.life.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.model.LifeDayDetail;
import com.syvavex.app.util.JygjUtil;
import com.loopeer.itemtouchhelperextension.Extension;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;

public class LifeBookAdapter extends BaseQuickAdapter<LifeBookMonthPreviewItem, LifeBookAdapter.LifeViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

    private HashMap<Long, LifeDayDetail> detailHashMap;


    public LifeBookAdapter() {
        super(R.layout.item_life, null);
    }


    @Override
    public long getHeaderId(int position) {

        LifeBookMonthPreviewItem item = getItem(position);

        // An item that is missing gets header id 0.
        return item != null ? item.getHashKey() : 0;
    }


    public void setHashMap(HashMap<Long, LifeDayDetail> hashMap) {
        detailHashMap = hashMap;
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {

        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_life_header, viewGroup, false));

    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {

        // Headers stay unbound until setHashMap is called; after that, the map must hold a detail
        // for every key in the list, because the lookup result is used without a check.
        if (detailHashMap != null) {

            LifeDayDetail detail = detailHashMap.get(getItem(position).getHashKey());


            holder.setText(R.id.life_time, detail.getcTime() + "  " + detail.getWeek());

            holder.setText(R.id.life_income, "收入：" + JygjUtil.parerDoubleTwoPoint(detail.getTotalIncome()));
            holder.setText(R.id.life_pay, "支出：" + JygjUtil.parerDoubleTwoPoint(detail.getTotalOutlay()));

        }
    }

    @Override
    protected void convert(int position, LifeViewHolder helper, LifeBookMonthPreviewItem item) {

        helper.addOnClickListener(R.id.view_list_repo_action_delete);
        helper.addOnClickListener(R.id.view_list_repo_action_update);
        helper.addOnClickListener(R.id.view_list_main_content);

        helper.setImageResource(R.id.life_book_img, item.getIconId());

        helper.setText(R.id.life_book_name, item.getIconName());

        helper.setText(R.id.life_book_remark, item.getRemark());

        // Type 1 shows as an outlay with a minus sign and the first colour; every other type shows
        // as income with a plus sign and the second colour.
        helper.setText(R.id.life_book_num,
                (item.getType() == 1 ? "-" : "+") + JygjUtil.parerDoubleTwoPoint(item.getAmount()));

        helper.setTextColor(R.id.life_book_num, item.getType() == 1 ? Color.parseColor("#FF5C5E") : Color.parseColor("#31BB77"));

        // If rows 0 and 1 share a key, row 0 keeps its divider; if row 1 has a different key, row
        // 0's divider is hidden so the group ends at the next header.
        if (position + 1 < getItemCount()) {

            if (getHeaderId(position) != getHeaderId(position + 1)) {

                helper.setVisible(R.id.bottomLine, false);


            } else {
                helper.setVisible(R.id.bottomLine, true);

            }
        } else {
            helper.setVisible(R.id.bottomLine, false);

        }

    }

    public class LifeViewHolder extends BaseViewHolder implements Extension {


        public LifeViewHolder(View view) {
            super(view);
        }

        /**
         * The swipe distance is the current width of the action container, so it is 0 before that
         * view has been laid out.
         */
        @Override
        public float getActionWidth() {

            return getView(R.id.view_list_repo_action_container).getWidth();
        }
    }
}
