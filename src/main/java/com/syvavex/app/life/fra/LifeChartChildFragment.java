/*
 * Hosts a ViewPager of chart pages under a tab strip, both driven by a ChartItemWrapper passed in
 * the arguments under "dates" together with a "tag" string. setupArguments reads those values,
 * initView attaches an empty page adapter and builds the indicator, and onLazyLoad later hands the
 * chart items and tag to the adapter and moves to the wrapper's target index. Tab count and titles
 * are read from the same item list the pages use.
 */
package com.syvavex.app.life.fra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.common.lib.base.BaseFragment;
import com.syvavex.app.R;
import com.syvavex.app.life.adapter.LifeChartChildPageAdapter;
import com.syvavex.app.model.ChartItemWrapper;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LifeChartChildFragment extends BaseFragment {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private ChartItemWrapper mDates;
    private String mTag;
    private LifeChartChildPageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fra_life_chart_child;
    }

    @Override
    public void initView(View rootView) {
        // The adapter is given the child fragment manager, so any fragments it creates belong to
        // this fragment rather than to the activity.
        mAdapter = new LifeChartChildPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator();
    }

    @Override
    public void onLazyLoad() {
        // mDates is read here without a check, so this depends on setupArguments having received a
        // "dates" value first.
        mAdapter.setLifeChartDates(mDates.getChartItems(), mTag);
        mAdapter.notifyDataSetChanged();
        // Scrolls smoothly to the wrapper's target page; for example, a target index of 2 opens
        // the third page.
        mViewPager.setCurrentItem(mDates.getTargetIndex(),true);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    protected void setupArguments(Bundle args) {
        // With no arguments, mDates and mTag stay null, and the tab adapter then reports zero
        // tabs.
        if (null != args){
            mDates = (ChartItemWrapper) args.getSerializable("dates");
            mTag = args.getString("tag");
        }
    }

    private String calTabTitle(int index){
            // Falls back to the literal "tab" when data is missing or the index is past the end,
            // e.g. index 3 on a list of 3 items.
            if (mDates == null || mDates.getChartItems() == null || mDates.getChartItems().size() <= index){
                return "tab";
            }
            return mDates.getChartItems().get(index).getTabTitle();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero tabs when there is no data, using the same null guards as calTabTitle.
                return mDates != null && mDates.getChartItems() != null ? mDates.getChartItems().size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.normal_text));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.import_text));
                simplePagerTitleView.setText(calTabTitle(index));
                // Tapping a tab moves the pager to that index; the opposite direction, from swipe
                // to tab, comes from ViewPagerHelper.bind.
                simplePagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so the line and
        // title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


}
