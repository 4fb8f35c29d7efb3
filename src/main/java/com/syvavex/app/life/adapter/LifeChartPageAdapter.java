/*
 * Supplies the week, month and year chart pages, one per entry of mDate and in that order, each a
 * LifeChartChildFragment whose arguments carry the tag and that entry. Fragments are cached in the
 * TabFragment enum constants, which are shared across the whole process. A cached fragment is
 * therefore returned again with its first arguments, even after setData changes the list, until
 * onDestroy or the constructor clears the cache.
 */
package com.syvavex.app.life.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvavex.app.life.fra.LifeChartChildFragment;
import com.syvavex.app.model.ChartItemWrapper;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LifeChartPageAdapter extends FragmentPagerAdapter {

	public List<ChartItemWrapper> mDate = new ArrayList<>();

	private String mFramTag;

	public void onDestroy() {
		TabFragment.onDestroy();
	}

	public LifeChartPageAdapter(FragmentManager fm, String framTag) {
		super(fm);
		this.mFramTag = framTag;
		// Another host may still hold the cached fragments: this adapter builds its own.
		TabFragment.onDestroy();
	}

	public void setData(List<ChartItemWrapper> dateCompare) {
		this.mDate = dateCompare;
	}

	@Override
	public Fragment getItem(int position) {

		// The position picks the enum constant, so mDate can hold at most three entries: 0 is
		// week, 1 is month and 2 is year.
		return TabFragment.values()[position].fragment(mDate.get(position),mFramTag);
	}

	@Override
	public int getCount() {
		return mDate.size();
	}


	private enum TabFragment {
		week(1, LifeChartChildFragment.class),
		month(2, LifeChartChildFragment.class),
		year(3, LifeChartChildFragment.class);

		private int mType;
		private Fragment fragment;
		private final Class<? extends Fragment> clazz;



		TabFragment(int type, Class<? extends Fragment> clazz) {
			this.clazz = clazz;
			this.mType = type;
		}

		@NonNull
		public Fragment fragment(ChartItemWrapper dates, String framTag) {

			// Arguments are set only when the fragment is first created, and later calls ignore
			// dates and framTag.
			if (this.fragment == null) {
				try {
					this.fragment = clazz.newInstance();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					// If reflection fails, an empty Fragment is used instead, and it still
					// receives the arguments.
					this.fragment = new Fragment();
				}

				Bundle bundle = new Bundle();
				bundle.putString("tag",framTag);
				bundle.putSerializable("dates",dates);
				this.fragment.setArguments(bundle);
			}


			return this.fragment;
		}

		/**
		 * Drops every cached fragment so that the next getItem builds new ones.
		 */
		public static void onDestroy() {
			TabFragment[] fragments = TabFragment.values();
			for (TabFragment fragment : fragments) {
				fragment.fragment = null;
			}
		}
	}
}
