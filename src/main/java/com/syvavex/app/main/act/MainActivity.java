/*
 * Hosts the home screen, a pager of tab fragments with a bottom title bar, shown behind a splash
 * image. initView shows the splash, builds the shared tabModels list through handleTag, creates
 * the pager adapter and the indicator, and then asks UserManager to check for an app update. Both
 * adapters and getMainFragment read tabModels by index, so a pager position and a title index
 * always refer to the same tab. Event-bus subscribers let other code switch the page or rebuild
 * the tabs after the visibility preference changes. Fragments are cached by position in
 * fragmentHashMap, and handleTag drops that cache whenever the tab list changes.
 */
package com.syvavex.app.main.act;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import com.alibaba.fastjson.TypeReference;
import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.FastJsonTools;
import com.common.lib.util.StatusBarUtil;
import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.R;
import com.syvavex.app.app.App;
import com.syvavex.app.db.DbUtil;
import com.syvavex.app.db.model.Ad;
import com.syvavex.app.httpconfig.TabModel;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.util.DoubleClickExitHelper;
import com.syvavex.app.util.UIUtil;
import com.syvavex.app.widget.SplashView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.simple.eventbus.Subscriber;

/**
 * <pre>
 *     @desp : 首页主界面
 * </pre>
 */
public class MainActivity extends BaseActivity {

    /**
     * Created in initData and used by onKeyDown for every back key press.
     */
    private DoubleClickExitHelper mDoubleClickExit;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;
    @BindColor(android.R.color.holo_red_dark)
    @ColorInt
    int redColor;

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    protected boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }


    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mDoubleClickExit = new DoubleClickExitHelper(this);


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads at most one stored ad row; unique() gives null when the table is empty, and then
        // the splash keeps the bundled start_ad image.
        Ad mAd = DbUtil.getAdHelper().queryBuilder().limit(1).build().unique();
        // A splash click opens its action URL in the web UI only when the URL is non-empty, and
        // dismissal needs no work here.
        SplashView.showSplashView(this, 3, R.drawable.start_ad, new SplashView.OnSplashViewActionListener() {
            @Override
            public void onSplashImageClick(String actionUrl) {
                if (!TextUtils.isEmpty(actionUrl)) {
                    UIUtil.goWebUI(actionUrl);
                }
            }

            @Override
            public void onSplashViewDismiss(boolean initiativeDismiss) {

            }
        });
        // The cached ad's image and link are passed to the splash only when a row exists.
        if (mAd != null) {
            SplashView.updateSplashData(this, mAd.getImg(), mAd.getLink());
        }
        // Runs before the adapters exist, so getCount sees a filled list on first layout;
        // fragmentHashMap, commonNavigatorAdapter and mAdpater are still null, so this call only
        // builds tabModels.
        handleTag();


        // The permission result is ignored, so a refusal changes nothing on this screen.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                });

        StatusBarUtil.setTransparentForImageView(this, null);
        // With at most four tabs, a limit of 4 keeps every visited page alive beside the current
        // one.
        mViewPager.setOffscreenPageLimit(4);
        mAdpater = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return getMainFragment(position);
            }


            // POSITION_NONE makes notifyDataSetChanged drop and re-request every page, which
            // handleTag needs after the tab list changes.
            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public int getCount() {

                return tabModels.size();
            }
        };

        mViewPager.setAdapter(mAdpater);
        initMagicIndicator();

        UserManager.getInstance().updateApp(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ViewPager clamps the posted index to the adapter's range, so an index past the last tab
     * selects the last tab.
     */
    @Subscriber(tag = "main_change_index_tag")
    public void changeMainIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * The posted string is ignored; the tabs are always rebuilt from the stored preference.
     */
    @Subscriber(tag = "tab_visible_model_tag")
    public void onTabVisibleChange(String showTag) {
        handleTag();
    }

    /**
     * Rebuilds the visible tabs from the "tab_visible_model_tag" preference, a JSON map of tab key
     * to 1 when visible. Keys are 1 for REBATE, 2 for INVEST and 4 for LIFE, and a missing key hides
     * its tab. For example, {"1":1,"2":0,"4":1} gives REBATE, LIFE, MINE.
     */
    private void handleTag() {
        // Cached fragments are removed from the manager and the removal is run at once, so after
        // notifyDataSetChanged the pager asks getItem for new pages instead of reattaching old
        // fragments at the same positions.
        if (fragmentHashMap != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentHashMap.size(); i++) {
                Fragment fragment = fragmentHashMap.get(i);
                transaction.remove(fragment);
            }
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        // MINE is always added last, so an empty preference, JSON that parses to null or an empty
        // map leaves MINE as the only tab.
        tabModels.clear();
        String tags = SPUtils.get(App.getInstance(), "tab_visible_model_tag", "");
        if (!TextUtils.isEmpty(tags)) {
            HashMap<Integer, Integer> tabTags = FastJsonTools.deserializeAny(tags, new TypeReference<HashMap<Integer, Integer>>() {
            });
            if (tabTags != null && tabTags.size() != 0) {
                // equals on Integer.valueOf(1) treats a missing key's null like any value other
                // than 1, hiding the tab without unboxing null.
                if (Integer.valueOf(1).equals(tabTags.get(1))) {
                    tabModels.add(0, TabModel.REBATE);
                }
                if (Integer.valueOf(1).equals(tabTags.get(2))) {
                    tabModels.add(TabModel.INVEST);
                }

                if (Integer.valueOf(1).equals(tabTags.get(4))) {
                    tabModels.add(TabModel.LIFE);
                }
            }
        }
        tabModels.add(TabModel.MINE);
        // The cache is cleared so getMainFragment builds each page again from the new tabModels
        // order.
        if (fragmentHashMap != null) {
            fragmentHashMap.clear();
        }
        // Both adapters are still null on the first call from initView, so there is nothing to
        // notify then.
        if (commonNavigatorAdapter != null) {
            commonNavigatorAdapter.notifyDataSetChanged();
        }
        if (mAdpater != null) {
            mAdpater.notifyDataSetChanged();
        }

    }

    /**
     * Tab order shared by the pager adapter, the title adapter and getMainFragment.
     */
    private ArrayList<TabModel> tabModels = new ArrayList<TabModel>();

    /**
     * Adjust mode spreads the titles across the full width, getIndicator returns null so no
     * underline is drawn, and ViewPagerHelper keeps the title bar in step with pager scrolls and
     * selections.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabModels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.view_main_indictor, null);
                ImageView titleImg = customLayout.findViewById(R.id.title_img);
                TextView titleText = customLayout.findViewById(R.id.title_text);
                // Icon and text are read once when the title is built; after handleTag,
                // notifyDataSetChanged makes the navigator request new title views.
                titleImg.setImageDrawable(ContextCompat.getDrawable(context, tabModels.get(index).getDrawable()));
                titleText.setText(tabModels.get(index).getTitle());
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The icon's selected state and the tab_selected color mark the current
                        // tab; onDeselected undoes both.
                        titleImg.setSelected(true);
                        titleText.setTextColor(ContextCompat.getColor(context, R.color.tab_selected));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleImg.setSelected(false);
                        titleText.setTextColor(ContextCompat.getColor(context, R.color.tab_normal));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // The leaving title shrinks from 1.1 at leavePercent 0 to about 1.0 at 1,
                        // and onEnter grows the entering title from 1.0 to about 1.1, so at the
                        // halfway point both are near 1.05.
                        customLayout.setScaleX(1.1f - leavePercent * 0.100000024f);
                        customLayout.setScaleY(1.1f - leavePercent * 0.100000024f);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        customLayout.setScaleX(1.0f + enterPercent * 0.100000024f);
                        customLayout.setScaleY(1.0f + enterPercent * 0.100000024f);
                    }
                });
                // Selecting the page is enough; ViewPagerHelper then moves the title selection to
                // match.
                commonPagerTitleView.setOnClickListener(v -> {
                    if (index >= 0 && index <= 4) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private CommonNavigatorAdapter commonNavigatorAdapter;
    /**
     * Keys are pager positions; entries are filled by getMainFragment and cleared by handleTag.
     */
    private SparseArray<Fragment> fragmentHashMap;

    private FragmentPagerAdapter mAdpater;

    /**
     * 获取标签对应的 Fragment 实例
     */
    private Fragment getMainFragment(int position) {
        // The cache is created on the pager's first getItem call.
        if (fragmentHashMap == null) {
            fragmentHashMap = new SparseArray<>();
        }
        Fragment mFragment = fragmentHashMap.get(position);
        if (mFragment == null) {
            // A missing entry is built from the TabModel at that position and cached, so later
            // requests for the same position get the same fragment until handleTag clears the
            // cache.
            mFragment = tabModels.get(position).fragment();
            fragmentHashMap.put(position, mFragment);
            return mFragment;
        }
        return mFragment;
    }


}
