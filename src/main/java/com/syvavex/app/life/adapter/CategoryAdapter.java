/*
 * Binds one page of category icons and names; when a row matches the preselected category id, it
 * fires the item click listener itself so the pager's selection logic highlights that row on first
 * bind.
 */
package com.syvavex.app.life.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavex.app.R;
import com.syvavex.app.model.LifeCategory;

public class CategoryAdapter extends BaseQuickAdapter<LifeCategory, BaseViewHolder> {

	/**
	 * Index of the pager page this grid belongs to; CategoryPageAdapter multiplies it by 15 to get
	 * a position across all pages, and it is -1 until set.
	 */
	private int mCurrentPagePosition = -1;

	private String mSelectedId;

	public CategoryAdapter() {
		super(R.layout.item_life_category, null);
	}

	public void setCurrentPagePosition(int selectPosition) {
		mCurrentPagePosition = selectPosition;
	}

	public void setSelectedCategoryId(String id) {
		mSelectedId = id;
	}

	public int getCurrentPagePosition() {
		return mCurrentPagePosition;
	}

	@Override
	protected void convert(int position, BaseViewHolder helper, LifeCategory item) {

		helper.setImageResource(R.id.category_img, item.getNomalImgId());

		// Replays a click for the matching row, so a click listener must be set before data is
		// bound, as CategoryPageAdapter does before calling setNewData.
		if (!TextUtils.isEmpty(mSelectedId) && mSelectedId.equals(item.getId())) {
			getOnItemClickListener().onItemClick(this, helper.itemView, position);

		}


		helper.setText(R.id.category_name, item.getName());
	}
}
