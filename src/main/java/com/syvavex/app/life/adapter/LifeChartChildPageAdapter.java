package com.syvavex.app.life.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvavex.app.life.fra.LifeChartGrandChildFragment;
import com.syvavex.app.model.ChartItem;

import java.util.List;

/**
 * One chart page per ChartItem, all sharing the same tag.
 */
public class LifeChartChildPageAdapter extends FragmentPagerAdapter {

	private List<ChartItem> mLifeChartDates;


	private String mTag;

	public void setLifeChartDates(List<ChartItem> lifeChartDates, String tag) {
		this.mLifeChartDates = lifeChartDates;
		mTag = tag;
	}

	public LifeChartChildPageAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int position) {


		  ChartItem item = null;
		// A position past the list yields a fragment with a null item.
		if (mLifeChartDates != null && mLifeChartDates.size() > position) {
			item = mLifeChartDates.get(position);
		}

		return LifeChartGrandChildFragment.newInstance(item, mTag);
	}

	/**
	 * Returning POSITION_NONE makes notifyDataSetChanged recreate every page, and the ids below
	 * change with the list, so new dates appear after setLifeChartDates.
	 */
	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;
	}

	/** Pages of a new list get new ids, so getItem builds them instead of reattaching old ones. */
	@Override
	public long getItemId(int position) {
		return ((long) System.identityHashCode(mLifeChartDates) << 32) + position;
	}

	@Override
	public int getCount() {
		return mLifeChartDates == null ? 0 : mLifeChartDates.size();
	}


}
