// Stand-in for MagicIndicator's CommonNavigator: a row of titles from the adapter (spread evenly in
// adjust mode, else scrollable, keeping the selected title in view) with the indicator behind them;
// selection follows the page events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScrollView;
    private final List<View> mTitles = new ArrayList<>();
    private int mCurrentIndex;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        init();
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    private void init() {
        removeAllViews();
        mTitles.clear();
        mScrollView = null;
        if (mAdapter == null) return;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) content.addView((View) mIndicator, new LayoutParams(-1, -1));
        if (mTitleContainer == null) mTitleContainer = new LinearLayout(context);
        else if (mTitleContainer.getParent() != null) ((ViewGroup) mTitleContainer.getParent()).removeView(mTitleContainer);
        mTitleContainer.removeAllViews();
        content.addView(mTitleContainer, new LayoutParams(-1, -1));
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View title = (View) mAdapter.getTitleView(context, i);
            mTitles.add(title);
            mTitleContainer.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, -1, 1) : new LinearLayout.LayoutParams(-2, -1));
        }
        if (mAdjustMode) {
            addView(content, new LayoutParams(-1, -1));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(-2, -1));
            addView(mScrollView, new LayoutParams(-1, -1));
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mTitles);
        onPageSelected(Math.min(mCurrentIndex, Math.max(0, mTitles.size() - 1)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        // leftToRight is always true here, unlike CommonNavigator, which sets it from the scroll
        // direction.
        if (position >= 0 && position + 1 < count) {
            ((IPagerTitleView) mTitles.get(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) mTitles.get(position + 1)).onEnter(position + 1, count, positionOffset, true);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, true);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, true);
            }
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollView != null && position >= 0 && position < count) {
            // the selected title is scrolled to the middle of the strip, once it is laid out
            HorizontalScrollView scroll = mScrollView;
            View selected = mTitles.get(position);
            // The strip jumps with scrollTo and only on selection, whereas the library
            // smooth-scrolls by default and also follows the page while it is dragged.
            scroll.post(() -> scroll.scrollTo(selected.getLeft() + selected.getWidth() / 2 - scroll.getWidth() / 2, 0));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }
}
