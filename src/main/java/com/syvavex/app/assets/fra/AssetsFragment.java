/*
 * Shows the logged-in user's asset summary above three child pages that share a tab indicator. A
 * refresh starts automatically on lazy load, on a login event or on an account-data event, and
 * asks the presenter for a preview. onAssetsPreview then fills the header and passes the same
 * result to each of the three pages through AssetsCallback. When the user is logged out, refresh
 * is disabled and an empty view with a login button appears instead. Pages are reused from the
 * child fragment manager by position when one exists there, and otherwise are created fresh.
 */
package com.syvavex.app.assets.fra;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.syvavex.app.R;
import com.syvavex.app.assets.di.component.DaggerAssetsComponent;
import com.syvavex.app.assets.di.module.AssetsModule;
import com.syvavex.app.assets.mvp.contract.AssetsContract;
import com.syvavex.app.assets.mvp.presenter.AssetsPresenter;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.AssetsInfo;
import com.syvavex.app.model.AssetsPreview;
import com.meiyou.router.Router;
import com.robinhood.ticker.TickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.simple.eventbus.Subscriber;

public class AssetsFragment extends BaseFragment<AssetsPresenter> implements AssetsContract.View
        , OnRefreshListener {

    /**
     * The tab count comes from this array's length, so it has to match the three pages the adapter
     * reports.
     */
    private static final String[] CHANNELS = new String[]{"收益分布", "资产分布","流动分布"};

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.totalAssets)
    TickerView totalAssets;
    @BindView(R.id.assetsDesc)
    TextView assetsDesc;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.titleLayout)
    View titleLayout;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        getActivity().onBackPressed();
    }

    @Override
    protected View onWrapperView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fra_assets, container, false);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Logged-in users get content and an automatic refresh, which reaches onRefresh and the
     * presenter; everyone else gets refresh turned off and the empty state.
     */
    @Override
    public void onLazyLoad() {
        if(UserManager.getInstance().isLogin()){
            mRefreshLayout.setEnableRefresh(true);
            showStatusContent();
            mRefreshLayout.autoRefresh();
        }else{
            mRefreshLayout.setEnableRefresh(false);
            showStatusEmpty();
        }
    }

    @Override
    public void initView(View view) {
        mMultipleStatusView = view.findViewById(R.id.multipleStatusView);
        // Sets the title layout's height to the status bar height.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());

        initRefreshLayout(mRefreshLayout);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return getMainFragment(i);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // This is the adapter left on the pager; it also resolves its pages through
        // getMainFragment.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        initMagicIndicator(view);
    }

    @Override
    public void onAssetsPreview(AssetsPreview result) {
        AssetsInfo assetsInfo = result.getAssetsInfo();
        totalAssets.setText(assetsInfo.getTotalAssets());
        assetsDesc.setText("金米伴你走过了" + assetsInfo.getCreateDays() + "天，帮您赚了" + assetsInfo.getTotalFanli() + "元返利");
        // Each page is cast to AssetsCallback, so every fragment that getMainFragment can return
        // must implement it, or the cast throws ClassCastException.
        for (int i = 0; i < 3; i++) {
            AssetsCallback mainFragment = (AssetsCallback) getMainFragment(i);
            mainFragment.onSuccess(result);
        }
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerAssetsComponent.builder()
                .appComponent(appComponent)
                .assetsModule(new AssetsModule(this))
                .build()
                .injectAssets(this);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Besides showing content, this ends the pull-to-refresh animation that autoRefresh started.
     */
    @Override
    public void hideLoading() {
        showStatusContent();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Only a failure changes the view, to the network-error state; action, msg and code are not
     * read.
     */
    @Override
    public void onResult(String action, boolean success, String msg, int code) {
        if(!success){
            showStatusNetworkError();
        }
    }

    /**
     * Each pull gesture or autoRefresh call arrives here and sends one preview request.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.getAssetsPreview();
    }

    private void initMagicIndicator(View view) {
        CommonNavigator commonNavigator = new CommonNavigator(view.getContext());
        // Adjust mode spreads the titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.import_text));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.import_text));
                simplePagerTitleView.setText(CHANNELS[index]);
                // Tapping a title selects its page; the page-change listener below then moves the
                // indicator.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(6);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set and an intrinsic width of 15dp acts as a blank gap
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(view.getContext(), 15);
            }
        });
        // The helper animates the indicator to each selected page over 300 ms with an overshoot;
        // the pager listener reports every selection to it.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
        // With three pages and a limit of 3, every page stays alive once created.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Does the same as onLazyLoad, but uses the event's login flag instead of asking UserManager.
     */
    @Subscriber(tag = "user_login_status_change_tag")
    public void onUserLoginStatusChange(boolean isLogin){
        if(isLogin){
            mRefreshLayout.setEnableRefresh(true);
            showStatusContent();
            mRefreshLayout.autoRefresh();
        }else{
            mRefreshLayout.setEnableRefresh(false);
            showStatusEmpty();
        }
    }

    //置换账户之后刷新数据
    @Subscriber(tag = "user_account_data_changeed_tag")
    public void onUserAccountDataChanged(int type){
        // Any type of account change triggers a refresh; the type value is not read.
        mRefreshLayout.autoRefresh();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm=fm;
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * POSITION_NONE makes the pager treat every page as removed whenever notifyDataSetChanged
         * is called, so it asks for the pages again.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return getMainFragment(position);
        }
    }

    //绑定fragment
    private Fragment getMainFragment(int position){
        // Takes the child fragment at the same index as position, so this depends on the child
        // list holding the pages in position order. Only when no fragment is there does it create
        // one: the income page at 0, and asset pages built with 1 and 2 at positions 1 and 2. Any
        // other position returns null.
        Fragment fragment = null;
        if(getChildFragmentManager().getFragments() != null &&
                getChildFragmentManager().getFragments().size() > position){
            fragment = getChildFragmentManager().getFragments().get(position);
        }
        if(fragment == null){
                switch (position) {
                    case 0:
                        fragment = new AssetsChildIncomeFragment();
                        break;
                    case 1:
                        fragment = AssetsChildAssetFragment.newInstance(1);
                        break;
                    case 2:
                        fragment = AssetsChildAssetFragment.newInstance(2);
                        break;
                }
            }
        return fragment;
    }

    @Override
    public View getStatusEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.view_no_login, null);
        view.findViewById(R.id.btnNoAccountCheck).setOnClickListener(v -> {
              Router.getInstance().run("meiyou:///login");
        });
        return view;
    }

    /**
     * Turns off over-scroll drag and sets this fragment as the refresh listener. An override of
     * isEnableRefresh only sets the starting state, because onLazyLoad and the login event set
     * refresh again.
     */
    protected void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(getRefreshHeader());
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(isEnableRefresh());
    }

    protected boolean isEnableRefresh(){
        return true;
    }



    /**
     * Implemented by each page so it can receive the preview that onAssetsPreview passes down.
     */
    public interface AssetsCallback {
        void onSuccess(AssetsPreview assetsPreview);
    }
}
