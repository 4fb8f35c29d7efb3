/*
 * Builds a chart screen with a three-tab strip over a ViewPager and a popup that switches between
 * outlay and income. The "type" argument sets the starting mode, "1" for outlay and any other
 * value for income. initView then requests the first chart data, and onGetChartData builds the
 * page adapter once from the returned chart items. Later mode switches do not reload data here;
 * they are broadcast on EventBus under "event_refresh_life_chart_type" as 1 or 2. Through
 * OnSelectedRequestListener, getCurrentType exposes the mode and onRequestData forwards requests
 * to the same presenter.
 */
package com.syvavex.app.life.fra;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.common.lib.util.TDevice;
import com.syvavex.app.R;
import com.syvavex.app.life.adapter.LifeChartPageAdapter;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.interf.OnSelectedRequestListener;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.ChartItem;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.widget.popuwindow.CommonPopupWindow;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.simple.eventbus.EventBus;

public class LifeChartFragment extends BaseFragment <LifePresenter> implements CommonPopupWindow.ViewInterface, LifeContract.View, OnSelectedRequestListener {
    /**
     * Tab titles, one per tab; their count is also the tab count the navigator reports.
     */
    private static final String[] CHANNELS = new String[]{"周", "月", "年"};
    private LifeChartPageAdapter lifeChartPageAdapter;
    /**
     * The default "1" is kept when the arguments carry no "type" entry.
     */
    String type = "1";
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.titleLayout)
    View titleLayout;
@BindView(R.id.changeMonth)
LinearLayout changeMonth;
@BindView(R.id.current_month)
TextView current_month;
    private CommonPopupWindow popupWindow;
    /**
     * True for outlay, false for income; this maps to 1 and 2 in requests, events and
     * getCurrentType.
     */
    private boolean isOutlayType = true;



    @Override
    protected View onWrapperView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The layout is inflated against the container for layout parameters but not attached to
        // it.
        return inflater.inflate(R.layout.fra_life_chart, container, false);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Puts the mode into the arguments bundle, which Android keeps across fragment recreation, so
     * setupArguments can read it back.
     */
    public static LifeChartFragment newInstance(String type){
        LifeChartFragment lifeChartFragment = new LifeChartFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        lifeChartFragment.setArguments(bundle);
        return lifeChartFragment;
}

    @Override
    protected void setupArguments(Bundle args) {
        if (args != null) {
            // getString with a default keeps the current value of type when the key is absent.
            type = args.getString("type", type);
        }
    }

    @Override
    public void initView(View rootView) {
        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        // Same status-bar-height sizing of titleLayout as on other life screens.
        mLayoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        initMagicIndicator();
        if ("1".equals(type)){
            isOutlayType = true;
            current_month.setText("支出");
        }else {
            isOutlayType = false;
            current_month.setText("收入");
        }
        // The first request is built as ChartItem(0, 1, mode), where mode is 1 for outlay and 2
        // for income; this fragment itself receives the result.
        mPresenter.getChartData(new ChartItem(0,1,isOutlayType? 1:2), this);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerLifeComponent.builder().appComponent(appComponent).lifeModule(new LifeModule(this)).build().inject(this);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onRequestData(ChartItem item, LifeContract.View view) {
        // Forwards the caller's request unchanged, including the view that should receive the
        // result, so the answer goes to that view rather than to this fragment.
        mPresenter.getChartData(item, view);
    }

    @OnClick(R.id.changeMonth)
    public void onViewClicked() {
        showChangeWayPopuWindow();
    }
    @Override
    public void getChildView(View view, int layoutResId) {}

    private void showChangeWayPopuWindow(){
        // The popup is built once; its check marks and listeners persist, and the marks are
        // updated in place on each switch.
        if (popupWindow == null){
            View v = LayoutInflater.from(getContext()).inflate(R.layout.popu_life_change_book_way, null);
            // The initial marks follow the mode at first opening: in income mode the outlay mark
            // is hidden and the other mark is shown.
            if (!isOutlayType){
                v.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.GONE);
                v.findViewById(R.id.life_book_way_yes).setVisibility(View.VISIBLE);
            }
            // Popup height is the real screen height minus 44dp and the status bar. For example, a
            // 1920px screen at 3x density with a 72px status bar gives 1920 - 132 - 72 = 1716px.
            int size[] = TDevice.getRealScreenSize(getActivity());
            int height = (int) (size[1] - TDevice.dpToPixel(44f) - TDevice.getStatusBarHeight());
            popupWindow = new CommonPopupWindow.Builder(getActivity())
                    .setView(v)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    .setAnimationStyle(R.style.AnimDown)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(false)
                    .create();
            v.findViewById(R.id.life_book_way_outlay).setOnClickListener(view -> {
                // Each choice dismisses the popup first. The label, marks, flag and event change
                // only when the choice differs from the current mode, so tapping the active mode
                // again posts nothing.
                popupWindow.dismiss();
                if (!isOutlayType){
                    current_month.setText("支出");
                    v.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.life_book_way_yes).setVisibility(View.GONE);
                    isOutlayType = true;
                    // Subscribers to this tag receive 1 for outlay, the same value getCurrentType
                    // then returns.
                    EventBus.getDefault().post(1, "event_refresh_life_chart_type");
                }
            });
            v.findViewById(R.id.life_book_way_income).setOnClickListener(view -> {
                popupWindow.dismiss();
                if (isOutlayType){
                    current_month.setText("收入");
                    v.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.GONE);
                    v.findViewById(R.id.life_book_way_yes).setVisibility(View.VISIBLE);
                    isOutlayType = false;
                    EventBus.getDefault().post(2, "event_refresh_life_chart_type");
                }
            });
            // Tapping the popup's outer layout just dismisses it, without changing the mode.
            v.findViewById(R.id.pop_layout).setOnClickListener(view -> {
                popupWindow.dismiss();
            });
        }
        // Acts as a toggle: a second tap on changeMonth closes an open popup instead of showing it
        // again.
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }else {
            popupWindow.showAsDropDown(changeMonth);

        }
    }

    private void initMagicIndicator() {
        //设置头部背景
        magicIndicator.setBackgroundResource(R.drawable.life_chart_top_bg);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the three tabs evenly across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(CHANNELS[index]);
                clipPagerTitleView.setTextColor(ContextCompat.getColor(context,R.color.import_text));
                clipPagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                });
                return clipPagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = 1;
                // The line fills the navigator height minus one pixel at top and bottom; for
                // example, a 40px navigator gives a 38px line, and the 1px Y offset keeps it
                // inside that border.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius((int) TDevice.dpToPixel(2f));
                indicator.setYOffset(1f);
                indicator.setColors(ContextCompat.getColor(context,R.color.colorPrimary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers are drawn only between titles, so three tabs get two splitters.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> categoryList) {

    }

    @Override
    public void onGetLifeBook(int requestType, LifeBookMonthPreview lifeBookMonthPreview) {

    }

    @Override
    public void onGetBudgetPreview(BudgetPreview budgetPreview) {

    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {

    }

    @Override
    public void onGetChartData(int type, int timeType, LifeBookChartPreview lifeBookChartPreview) {
        if (lifeBookChartPreview != null){
            // The adapter is created only from the first non-null result; later results, for
            // example after a mode switch, do not replace it. It is given this fragment's tag.
            if (lifeChartPageAdapter == null) {
                lifeChartPageAdapter = new LifeChartPageAdapter(getChildFragmentManager(),this.getTag());
                lifeChartPageAdapter.setData(lifeBookChartPreview.getChartItems());
                mViewPager.setAdapter(lifeChartPageAdapter);
            }
        }
    }

    @Override
    public void onResult(String action, boolean success, String message, int errCode) {}

    @Override
    public int getCurrentType() {
        // 1 for outlay, 2 for income, the same values used in the first request and in the
        // EventBus posts.
        return isOutlayType ? 1: 2;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        // The adapter exists only if onGetChartData ever received data; its onDestroy runs before
        // the fragment's own.
        if (lifeChartPageAdapter != null){
            lifeChartPageAdapter.onDestroy();
        }
        super.onDestroy();
    }

}
