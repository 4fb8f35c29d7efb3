/*
 * Drives the account screen: a pull-to-refresh header with asset totals over a two-tab pager whose
 * tabs show type 1 and type 2 investment logs. A refresh asks the presenter for the assets and for
 * page 1 of both types. Results come back through the contract callbacks, which render the totals
 * and forward each list to the tab for its type. One SmartRefreshLayout serves both tabs, so the
 * no-more-data state is kept per type in two flags and reapplied whenever the selected tab
 * changes. Event-bus tags for login, account-data and calendar changes trigger a reload, a refresh
 * or a red-dot status query.
 */
package com.syvavex.app.account.fra;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.common.lib.util.ToastUtils;
import com.syvavex.app.R;
import com.syvavex.app.account.di.component.DaggerAccountComponent;
import com.syvavex.app.account.di.module.AccountModule;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.presenter.AccountPresenter;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.httpconfig.PageValue;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.model.AccountAssets;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.widget.ViewPagerIndicator;
import com.meiyou.router.Router;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class AccountParentFragment extends BaseFragment<AccountPresenter> implements AccountContract.View, OnRefreshListener, OnLoadMoreListener {
    @BindString(R.string.account_assets_show_text)
    String accountAssetsShowText;
    @BindView(R.id.right_title_img)
   ImageView right_title_img;
    @BindView(R.id.total_asset)
    TickerView totalAsset;
    @BindView(R.id.to_be_principal)
    TextView toBePrincipal;
    @BindView(R.id.to_be_income)
    TextView toBeIncome;
    @BindView(R.id.total_rebate)
    TextView totalRebate;
    @BindView(R.id.magic_indicator)
    ViewPagerIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_asset_visible_status)
    ImageView ivAssetVisibleStatus;
    @BindView(R.id.titleLayout)
    View titleLayout;
    @BindView(R.id.btnCheck)
    LinearLayout btnCheck;
    /**
     * Set when a short page arrives for type 1 (tab 0) and cleared by a full one; stateTime does the
     * same for type 2 (tab 1). Read when the user switches tabs.
     */
    private boolean statePlatform =false;
    private boolean stateTime =false;
    /**
     * True while the calendar icon shows its dot; it gates the red-status request in
     * onUserCalendarDataChanged.
     */
    private boolean isRequestCalendar = false;

    @Override
    public void showStatusLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPlatformLogList(int type, List<PlatformLogData> products, boolean isRefresh) {
        // Ends the refresh or load-more animation that matches the kind of reply.
        mRefreshLayout = isRefresh ? mRefreshLayout.finishRefresh() : mRefreshLayout.finishLoadMore();
        // Type 1 goes to tab 0 and any other type to tab 1; getMainFragment creates the tab if it
        // is not attached yet.
        if (type==1){
            ((OnPlatformResultListener)getMainFragment(0)).onPlatformList(products,isRefresh);
        }else {
            ((OnPlatformResultListener)getMainFragment(1)).onPlatformList(products,isRefresh);
        }

        // A null page or one with fewer than 10 rows is taken as the last one. The type's flag is
        // set, and the footer shows no-more-data only if that type's tab is the one on screen.
        if (products==null ||products.size()<10) {
            if (type == 1){
                statePlatform=true;
                if(currentItem==0)
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                stateTime=true;
                if(currentItem==1)
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else {
            if (type == 1) statePlatform = false; else stateTime = false;
            // Tab n shows type n+1, so this resets the footer only when the reply belongs to the
            // visible tab; e.g. currentItem 1 with type 2 re-enables loading more.
            if(currentItem+1==type){
                mRefreshLayout.setNoMoreData(false);
            }
        }
    }
    /**
     * Index of the selected pager tab, updated in onPageSelected; tab 0 holds type 1 and tab 1
     * holds type 2.
     */
    private int currentItem=0;
    @Override
    public void onHomeInvestAssets(AccountPlatformLogParent platformParent) {
        // A null reply leaves the totals already shown in place.
        if (platformParent!=null){
            assets=platformParent.getAssets();
            initAssetsInfo();
        }
    }

    /**
     * Last asset totals from the server; null until the first reply, and reset to null by
     * showEmpty.
     */
    private AccountAssets assets;

    /**
     * Renders the totals only when the user has chosen to show assets and totals exist; otherwise
     * every field shows the masking string and the calendar dot is cleared. An isCollect value of
     * 1 turns the dot on and allows later red-status queries.
     */
    private void initAssetsInfo() {
        if (UserManager.getInstance().isShowAssets()&&assets!=null){
            totalAsset.setText(assets.getTotalAssets());
            toBePrincipal.setText(assets.getCapitalCollect());
            toBeIncome.setText(assets.getInterestCollect());
            totalRebate.setText(assets.getTotalFanli());
            if (assets.getIsCollect() == 1) {
                 isRequestCalendar = true;
                right_title_img.setImageResource(R.drawable.home_nav_icon_calendar_dot);
            }else {
                isRequestCalendar = false;
                right_title_img.setImageResource(R.drawable.home_nav_icon_calendar);
            }
        }else{
            totalAsset.setText(accountAssetsShowText);
            toBePrincipal.setText(accountAssetsShowText);
            toBeIncome.setText(accountAssetsShowText);
            totalRebate.setText(accountAssetsShowText);
            isRequestCalendar = false;
            right_title_img.setImageResource(R.drawable.home_nav_icon_calendar);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Asks the visible tab for its type and next page, so paging stays per tab; e.g. tab 0
        // after one non-empty refresh requests type 1, page 2.
        mPresenter.getInvestInfoList(((OnPlatformResultListener)getMainFragment(currentItem)).getType(),((OnPlatformResultListener)getMainFragment(currentItem)).getCurrentPage());
    }


    @Override
    public void onPlatformLogData(PlatformLogData data) {

    }

    @Override
    public void onPlatformConstans(List<PlatformData> platformConstants) {

    }

    @Override
    public void onCalendarData(Date currentServerDate, CalendarTagData data, String date) {

    }

    @Override
    public void onDayDetailData(DayDetailData dayDetailData, String date) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reloads the totals and restarts both lists at page 1 together, so any pull resets both
        // tabs.
        mPresenter.getInvestInfo();
        mPresenter.getInvestInfoList(1, 1);
        mPresenter.getInvestInfoList(2, 1);
    }

    @Override
    public void onPlatformDetail(PlatformDetail detail) {

    }

    /**
     * Re-runs the login check in onLazyLoad, so logging out blanks the screen and logging in
     * reloads it.
     */
    @Subscriber(tag = "user_login_status_change_tag")
    public void onUserLoginStatusChange(boolean isLogin) {
        onLazyLoad();
    }


    @Subscriber(tag = "user_account_data_changeed_tag")
    public void onUserAccountDataChanged(int type) {
        // autoRefresh plays the header animation and calls onRefresh, reloading the totals and
        // both lists.
        mRefreshLayout.autoRefresh();
    }

    @Subscriber(tag = "user_calendar_change_tag")
    public void onUserCalendarDataChanged(int type) {
        // Queries the red-dot status only while the dot is shown; the answer arrives in onResult
        // and may clear it.
        if (isRequestCalendar)
            mPresenter.getRedStatus();
    }

    protected boolean isEnableRefresh() {
        return true;
    }

    protected boolean isEnableLoadMore() {
        return true;
    }

    /**
     * Attaches the header, adds the footer only when load-more is enabled, and sets this fragment
     * as both the refresh and the load-more listener.
     */
    protected void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(getRefreshHeader());
        if (isEnableLoadMore()) {
            refreshLayout.setRefreshFooter(getRefreshFooter());
        }
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(isEnableRefresh());
        refreshLayout.setEnableLoadMore(isEnableLoadMore());
    }
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the account component with this fragment as the contract view and injects this
        // fragment.
        DaggerAccountComponent
                .builder()
                .appComponent(appComponent)
                .accountModule(new AccountModule(this))
                .build()
                .injectAccountHome(this);
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadingDialog(int type) {

    }

    @Override
    public void hideLoadingDialog(int type) {

    }

    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {
        // Red-status replies carry the answer in msg: "1" turns the dot on and anything else turns
        // it off. A failed reply leaves the icon unchanged.
        if ("getRedStatus".equals(type)) {  //小红点
            if (isSuccess) {
                if ("1".equals(msg)) {
                    isRequestCalendar = true;
                    right_title_img.setImageResource(R.drawable.home_nav_icon_calendar_dot);
                } else {
                    isRequestCalendar = false;
                    right_title_img.setImageResource(R.drawable.home_nav_icon_calendar);
                }
            }
        } else {
            // Every other result ends the pull animation, and a failure switches to the
            // network-error state.
            mRefreshLayout.finishRefresh();
            if (!isSuccess) {
                showStatusNetworkError();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // Returns 0; the layout is inflated in onWrapperView below instead.
        return 0;
    }

    @Override
    protected View onWrapperView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fra_account_parent,container,false);
    }

    @Override
    public boolean useEventBus() {
        // Registers with the event bus, which the three @Subscriber handlers need.
        return true;
    }

    @Override
    public void onLazyLoad() {
        // When logged in, both gestures are enabled and an auto-refresh loads everything. When
        // logged out, both are disabled so no request can start, and the screen is blanked.
        if (UserManager.getInstance().isLogin()) {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.autoRefresh();
        } else {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            showEmpty();
        }
    }

    /**
     * Resets the screen to its logged-out look: figures show 0.00 and the dot is cleared. Each tab
     * that is already attached gets a null refresh, which empties its list; tabs not yet created
     * are skipped rather than built.
     */
    private void showEmpty() {
        assets=null;
        totalAsset.setText("0.00");
        toBePrincipal.setText("0.00");
        toBeIncome.setText("0.00");
        totalRebate.setText("0.00");
        isRequestCalendar = false;
        right_title_img.setImageResource(R.drawable.home_nav_icon_calendar);
        if (getCacheFrament(0)!=null){
            ((OnPlatformResultListener)getCacheFrament(0)).onPlatformList(null,true);
        }
        if (getCacheFrament(1)!=null){
            ((OnPlatformResultListener)getCacheFrament(1)).onPlatformList(null,true);
        }
    }

    @Override
    public void initView(View view) {

        // Sizes the title spacer to the status bar height.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        initRefreshLayout(mRefreshLayout);
        // Gives the ticker the character set it animates through when the total changes.
        totalAsset.setCharacterList(TickerUtils.getDefaultListForUSCurrency());
        // The activated state of the eye icon mirrors the stored show-assets choice.
        ivAssetVisibleStatus.setActivated(UserManager.getInstance().isShowAssets());
        FragmentPagerAdapter mAdapter=new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public int getItemPosition(Object object) {

                // POSITION_NONE makes the pager treat every page as changed on
                // notifyDataSetChanged, so the pages are rebuilt.
                return POSITION_NONE;
            }

            @Override
            public Fragment getItem(int position) {
                // Reuses a child fragment that is already attached when getCacheFrament finds one,
                // and otherwise creates the tab.
                return getMainFragment(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        magicIndicator.setViewPager(mViewPager,2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both tabs share one refresh layout, so on each switch the footer state is
                // restored from the new tab's flag.
                currentItem=position;
                if (currentItem==0){
                    if (statePlatform){
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }else {
                    if (stateTime){
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Contract between this parent and its two tabs: getType and getCurrentPage build the
     * load-more request, and onPlatformList receives each reply. A null list with isRefresh true
     * clears a tab.
     */
    public interface OnPlatformResultListener {
        int getType();
        int getCurrentPage();
        void onPlatformList(List<PlatformLogData> platformLogData, boolean isRefresh);
    }

    @OnClick({R.id.btnCheck,R.id.ln_asset_visible_status, R.id.right_title_img, R.id.btn_check_asset_status, R.id.to_be_income_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ln_asset_visible_status:
                // Visibility can be toggled only when logged in. The new choice is saved in
                // UserManager, and then the icon and the totals are redrawn from it.
                if (UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().setShowAssetsStatus(!UserManager.getInstance().isShowAssets());
                    ivAssetVisibleStatus.setActivated(UserManager.getInstance().isShowAssets());
                    initAssetsInfo();
                }
                break;
            // Each navigation case hands a fixed route to the Router; the asset-status route
            // appends the MYASSETS page value as a query parameter.
            case R.id.btnCheck:
                Router.getInstance().run("meiyou:///login/chooseplatform");
                break;
            case R.id.right_title_img:
                Router.getInstance().run("meiyou:///login/calendar");
                break;
            case R.id.btn_check_asset_status:
                Router.getInstance().run("meiyou:///commonfragment?common_page_value=" + PageValue.MYASSETS.getValue());
                break;
            case R.id.to_be_income_hint:
                // Shows the hint text as a short toast.
                ToastUtils.showShort("待收利息+返现奖励+抵扣奖励-管理费");
                break;
            default:
                break;
        }
    }
    private Fragment getCacheFrament(int index){
      // Returns the child fragment at this position in the child fragment manager's list, or null
      // if the list is null or too short; e.g. with one attached fragment, index 1 gives null.
      return   (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > index) ? getChildFragmentManager().getFragments().get(index) : null;
    }
    private Fragment getMainFragment(int index){
        Fragment fragment=getCacheFrament(index);
        // When nothing is attached at the index, a new tab is created: 0 gives AccountFragment, 1
        // gives AccountTimeLineFragment, and any other index stays null.
        if (fragment==null){
            switch (index) {
                case 0:
                    fragment=new AccountFragment();
                    break;
                case 1:
                    fragment=new AccountTimeLineFragment();
                    break;
            }
        }
        return fragment;
    }
}
