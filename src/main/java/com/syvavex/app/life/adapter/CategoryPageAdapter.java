/*
 * Pages a list of category groups in a ViewPager, each page a five-column grid backed by a
 * CategoryAdapter stored under its page index in categoryAdapters. A single selection spans all
 * pages: it is stored as page*15+row, a click swaps the icon to its clicked image, restores the
 * old one and reports the change through OnCategorySelectListener. Detached page views go into
 * mViewCache and are reattached only at their own position. setNewData clears the cache, the
 * adapters and the selection, and the mChildCount countdown makes the pager rebuild every page.
 */
package com.syvavex.app.life.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.lib.widget.recyclerView.SmoothScrollGridLayoutManager;
import com.syvavex.app.R;
import com.syvavex.app.model.LifeCategory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CategoryPageAdapter extends PagerAdapter {

	private LinkedList<View> mViewCache = null;

	private int mChildCount;
	private List<List<LifeCategory>> mCategoryList = new ArrayList<>();


	private SparseArray<CategoryAdapter> categoryAdapters = new SparseArray<>();

	private Context mContext;

	private String mSelectedId;

	/**
	 * The selected category as page*15+row, or -1 when none is selected; page 1, row 3 gives 18.
	 */
	private int mCurrentSelectPosition = -1;

	public void setSelectedCategoryId(String id) {
		mSelectedId = id;
	}

	public void setNewData(List<List<LifeCategory>> categoryList) {
		mCurrentSelectPosition = -1;
		mViewCache.clear();
		categoryAdapters.clear();
		mCategoryList = categoryList;
		notifyDataSetChanged();
	}

	public interface OnCategorySelectListener {
		/**
		 * add is true only for the first selection since the last reset; later changes pass false
		 * along with the newly chosen category.
		 */
		void onSelectChange(boolean add, LifeCategory lifeCategory);
	}

	@Override
	public int getCount() {
		return mCategoryList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public CategoryPageAdapter(Context context) {
		mContext = context;
		mViewCache = new LinkedList<>();
	}

	@Override
	public void notifyDataSetChanged() {
		// Sets how many getItemPosition calls should answer POSITION_NONE, one per current page,
		// so every existing page is destroyed and rebuilt after new data.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// Each call uses up one of the count; once it reaches zero, the default answer is
		// returned.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}


	private OnCategorySelectListener onCategorySelectListener;


	public void setOnCategorySelectListener(OnCategorySelectListener listener) {
		onCategorySelectListener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		// A detached view keeps the grid it was built with, so it is reused only for its own
		// position. A page is built when no such view is cached.
		for (View cached : mViewCache) {
			if (Integer.valueOf(position).equals(cached.getTag())) convertView = cached;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.recycler_view, null);
			convertView.setTag(position);
			convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
			RecyclerView mRecyclerView = convertView.findViewById(R.id.recycler_list);
			mRecyclerView.setLayoutManager(new SmoothScrollGridLayoutManager(mContext, 5));

			CategoryAdapter mAdapter = categoryAdapters.get(position);


			if (mAdapter == null) {
				mAdapter = new CategoryAdapter();
				mAdapter.bindToRecyclerView(mRecyclerView);
				categoryAdapters.put(position, mAdapter);

			}

			mAdapter.setOnItemClickListener((adapter, view, pos) -> {

				CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;

				// Page 2, row 4 gives 2*15+4 = 34; tapping the cell that is already selected
				// changes nothing.
				int currentAdapterPagePostion = categoryAdapter.getCurrentPagePosition() * 15 + pos;

				if (currentAdapterPagePostion != mCurrentSelectPosition) {
					LifeCategory lifeCategory = categoryAdapter.getItem(pos);


					ImageView imageView = view.findViewById(R.id.category_img);
					imageView.setImageResource(lifeCategory.getClickedImgId());

					if (mCurrentSelectPosition != -1) {

						if (onCategorySelectListener != null) {
							onCategorySelectListener.onSelectChange(false, lifeCategory);
						}

						// Splits the old position back into page and row, so 34 gives page 34/15 =
						// 2 and row 34-30 = 4; these find that page's adapter so its icon can be
						// reset to normal.
						int lastPagePostion = (mCurrentSelectPosition / 15);

						int lastAdapterPostion = mCurrentSelectPosition - (lastPagePostion * 15);


						CategoryAdapter lastAdapter = categoryAdapters.get(lastPagePostion);

						LifeCategory lastLifeCategory = lastAdapter.getItem(lastAdapterPostion);

						ImageView lastImageView = (ImageView) lastAdapter.getViewByPosition(lastAdapterPostion, R.id.category_img);

						lastImageView.setImageResource(lastLifeCategory.getNomalImgId());

					} else {

						if (onCategorySelectListener != null) {
							onCategorySelectListener.onSelectChange(true, lifeCategory);
						}

					}

					mCurrentSelectPosition = currentAdapterPagePostion;
				}


			});

			// The page index and preselected id are set before setNewData so that convert can find
			// and click the preselected item during this bind.
			mAdapter.setCurrentPagePosition(position);
			mAdapter.setSelectedCategoryId(mSelectedId);
			mAdapter.setNewData(mCategoryList.get(position));

			mRecyclerView.setAdapter(mAdapter);
		} else {
			// The reused view leaves the cache so it cannot be handed out a second time while it
			// is attached.
			mViewCache.remove(convertView);
		}

		container.addView(convertView);
		return convertView;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View contentView = (View) object;
		container.removeView(contentView);
		// setNewData empties categoryAdapters before notifying, so the pages destroyed by that
		// rebuild are dropped rather than cached and their old grids are not reused.
		if (categoryAdapters.size() != 0)
			mViewCache.add(contentView);
	}
}
