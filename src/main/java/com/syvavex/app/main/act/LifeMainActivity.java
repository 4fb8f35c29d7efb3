/*
 * Main screen of the app. It shows a splash overlay built from the start_ad drawable and, when a
 * stored Ad exists, updates it with that ad's image and link. It also asks for storage permission
 * and checks for an app update. Tab pages live in a ViewPager whose fragments come from
 * LifeTabModel and are cached by position. Bottom buttons and the "main_change_index_tag" event
 * both switch pages. The back key goes through a DoubleClickExitHelper created in initData.
 */
package com.syvavex.app.main.act;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.syvavex.app.R;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.model.Ad;
import com.syvavex.app.httpconfig.LifeTabModel;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.util.DoubleClickExitHelper;
import com.syvavex.app.util.UIUtil;
import com.syvavex.app.widget.SplashView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.simple.eventbus.Subscriber;

public class LifeMainActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    private FragmentPagerAdapter mAdpater;

    @ColorInt
    @BindColor(android.R.color.holo_red_dark)
    int redColor;
    private DoubleClickExitHelper mDoubleClickExit;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_life_main;
    }

    private SparseArray<Fragment> fragmentHashMap;

    @Override
    public void initView(Bundle savedInstanceState) {
    // Reads at most one Ad row. When the table is empty this is null and the splash keeps its
    // default drawable.
    Ad mAd = DbUtil.getAdHelper().queryBuilder().limit(1).build().unique();
        SplashView.showSplashView(this, 3, R.drawable.start_ad, new SplashView.OnSplashViewActionListener() {
            @Override
            public void onSplashImageClick(String actionUrl) {
             // A tap on a splash with an empty action URL does nothing.
             if(!TextUtils.isEmpty(actionUrl))
                UIUtil.goWebUI(actionUrl);
            }

            @Override
            public void onSplashViewDismiss(boolean initiativeDismiss) {

            }


        });
        if (mAd != null)
            SplashView.updateSplashData(LifeMainActivity.this, mAd.getImg(), mAd.getLink());
        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission result is ignored, so a denial does not change anything here.
        rxPermissions.request( Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {

        });
        StatusBarUtil.setTransparentForImageView(this, null);

        // Keeps up to 4 pages on each side of the current one alive, so tabs are not rebuilt when
        // switching between them.
        mViewPager.setOffscreenPageLimit(4);
        mAdpater = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return getMainFragment(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE tells the ViewPager that every item's position has changed
                // whenever notifyDataSetChanged runs.
                return POSITION_NONE;

            }

            @Override
            public int getCount() {
                // The page count equals the number of LifeTabModel constants. getMainFragment
                // indexes values() by position, so positions stay within that array.
                return LifeTabModel.values().length;
            }
        };
        mViewPager.setAdapter(mAdpater);
        UserManager.getInstance().updateApp(this,false);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled entirely by the helper and never reaches super. It relies on
            // initData having created mDoubleClickExit first.
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscriber(tag = "main_change_index_tag")
    public void changeMainIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected boolean isSwipeEnable() {
        return false;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mDoubleClickExit = new DoubleClickExitHelper(this);
    }

    /**
     * The cache map is created on first use. Each tab's fragment is built once from its
     * LifeTabModel constant and reused after that.
     */
    private Fragment getMainFragment(int index) {
        if (fragmentHashMap == null) {
            fragmentHashMap = new SparseArray<Fragment>();
        }

        Fragment fragment = fragmentHashMap.get(index);
        if (fragment == null) {
            fragment = LifeTabModel.values()[index].fragment();
            fragmentHashMap.put(index, fragment);

        }

        return fragment;
    }


    @OnClick({2131296385, 2131296384, 2131296382, 2131296383, 2131296386})
    public void onViewClicked(View view) {
        // Bottom buttons map to pages: main to 0, chart to 1, bill to 2 and mine to 3. Any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.btn_life_bill:
                mViewPager.setCurrentItem(2, true);
                break;
            case R.id.btn_life_chart:
                mViewPager.setCurrentItem(1, true);
                break;
            case R.id.btn_life_main:
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.btn_life_mine:
                mViewPager.setCurrentItem(3, true);
                break;
        }
    }
}
