/*
 * Hosts two swipeable pages, red rebates at index 0 and doing rebates at index 1, each with a tab
 * view. Swiping and tapping stay in step: a tab tap sets the pager page, and the page-change
 * listener then marks only that page's tab as selected.
 */
package com.syvavex.app.user.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.syvavex.app.R;
import com.syvavex.app.user.fra.RebateDoingFragment;
import com.syvavex.app.user.fra.RebateRedFragment;

/**
 * Mine rebates (/login/minerebate): red rebates and doing rebates as two tabs.
 */
public class MineRebateActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_mine_rebate;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_mine_rebate;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ViewPager viewPager = findViewById(R.id.view_pager);
        View[] tabs = {findViewById(R.id.tab_red), findViewById(R.id.tab_doing)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A fresh fragment is built for each index; any index other than 0 gives the doing
                // page.
                return position == 0 ? new RebateRedFragment() : new RebateDoingFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab is set on every change, so exactly one stays selected.
                tabs[0].setSelected(position == 0);
                tabs[1].setSelected(position == 1);
            }
        });
        // The listener does not fire for the starting page 0, so the first tab is marked here.
        tabs[0].setSelected(true);
        tabs[0].setOnClickListener(v -> viewPager.setCurrentItem(0));
        tabs[1].setOnClickListener(v -> viewPager.setCurrentItem(1));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
