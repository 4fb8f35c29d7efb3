/*
 * Builds three share cards for one bill entry; all three show the same content and differ only in
 * the top background image, which is chosen by position. Each page is inflated fresh and removed
 * on destroy. setPrimaryItem records the page the pager is showing so ShareActivity can render
 * exactly that view to an image.
 */
package com.syvavex.app.life.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.util.JygjUtil;

public class SharePageAdapter extends PagerAdapter {

	private View mCurrentView;


	private LifeBookMonthPreviewItem mLifeBookMonthPreviewItem;


	private LayoutInflater inflater;


	private Context context;

	public SharePageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * Must be set before the pager first asks for pages, because cards already built keep their
	 * old text.
	 */
	public void setLifeBookMonthPreviewItem(LifeBookMonthPreviewItem item) {
		mLifeBookMonthPreviewItem = item;
	}


	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = inflater.inflate(R.layout.item_life_book_share, container, false);


		ImageView share_top_bg = view.findViewById(R.id.share_top_bg);


		TextView share_life_bill_time = view.findViewById(R.id.share_life_bill_time);
		TextView share_life_bill_cate_name = view.findViewById(R.id.share_life_bill_cate_name);
		TextView share_life_bill_remark = view.findViewById(R.id.share_life_bill_remark);
		TextView share_life_bill_type = view.findViewById(R.id.share_life_bill_type);
		TextView share_life_bill_amount = view.findViewById(R.id.share_life_bill_amount);

		// Without an item, a card keeps the layout's default texts and only its background
		// differs.
		if (mLifeBookMonthPreviewItem != null) {
			// The date line is the ctime string, two spaces, then the weekday formatted from the
			// same string.
			share_life_bill_time.setText(mLifeBookMonthPreviewItem.getCtime() + "  " + JygjUtil.weekFormat.format(JygjUtil.itemToDate(mLifeBookMonthPreviewItem.getCtime())));
			share_life_bill_cate_name.setText(mLifeBookMonthPreviewItem.getIconName());
			share_life_bill_remark.setText(mLifeBookMonthPreviewItem.getRemark());
			// Type 1 is labelled as outlay and any other type as income, the same rule
			// LifeBookAdapter uses for the sign.
			share_life_bill_type.setText(mLifeBookMonthPreviewItem.getType() == 1 ? "支出" : "收入");
			share_life_bill_amount.setText(JygjUtil.parerDoubleTwoPoint(mLifeBookMonthPreviewItem.getAmount()));
		}


		switch (position) {
			case 0:
				share_top_bg.setImageResource(R.drawable.bill_share_top_1);
				break;
			case 1:

				share_top_bg.setImageResource(R.drawable.bill_share_top_2);
				break;
			case 2:

				share_top_bg.setImageResource(R.drawable.bill_share_top_3);
				break;
		}


		container.addView(view);
		return view;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this whenever the primary page settles, so getPrimaryItem returns null
		// before the first call.
		mCurrentView = (View) object;
	}

	public View getPrimaryItem() {
		return mCurrentView;
	}

}
