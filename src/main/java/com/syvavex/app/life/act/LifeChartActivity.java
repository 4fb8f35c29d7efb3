/*
 * Chart screen with week, month and year tabs that can switch between expenditure and income.
 * initView binds a MagicIndicator to a ViewPager whose adapter builds LifeChartFragment pages,
 * then requests the first chart data; the first non-null answer fills the adapter. The title acts
 * as a drop-down that swaps the type, updates isOutlayType and posts the new type code on an event
 * tag so pages can refresh. Pages fetch data through onRequestData, which forwards to the
 * presenter with the page's own view as the callback target, and they read the selected type
 * through getCurrentType.
 */
package com.syvavex.app.life.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.TDevice;
import com.syvavex.app.R;
import com.syvavex.app.life.adapter.LifeChartPageAdapter;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.fra.LifeChartFragment;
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
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;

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

public class LifeChartActivity extends BaseActivity<LifePresenter> implements CommonPopupWindow.ViewInterface, LifeContract.View, OnSelectedRequestListener {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private LifeChartPageAdapter lifeChartPageAdapter;
    /**
     * Tab titles for week, month and year; the array length is the indicator's tab count.
     */
    private static final String[] CHANNELS = new String[]{"周", "月", "年"};
    private CommonPopupWindow popupWindow;

    /**
     * Filled from the intent by Jet.bind in beforeSetOnCotentView. "1" selects expenditure; any
     * other value, including null, selects income.
     */
    @JIntent("type")
    String type;
    /**
     * True for expenditure, mapped to type code 1; false for income, code 2. It is used by the
     * initial request, by getCurrentType and by the popup.
     */
    private boolean isOutlayType = true;

    @Override
    protected int getLayoutId() {
        return R.layout.act_life_chart;
    }

    @Override
    protected void beforeSetOnCotentView() {
        // Binding the intent extra here gives type its value before initView reads it.
        Jet.bind(this);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLifeComponent
                .builder()
                .appComponent(appComponent)
                .lifeModule(new LifeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void getChildView(View view, int layoutResId) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(ContextCompat.getColor(this, R.color.white), 28);
        titleView.setOnClickListener(v -> showChangeWayPopuWindow());
        initMagicIndicator();
        // The adapter holds no chart items until onGetChartData supplies them.
        lifeChartPageAdapter = new LifeChartPageAdapter(fragmentManager, LifeChartFragment.class.getSimpleName());
        mViewPager.setAdapter(lifeChartPageAdapter);
        if ("1".equals(type)) {
            isOutlayType = true;
            titleView.setText("支出  ▼");
        } else {
            isOutlayType = false;
            titleView.setText("收入  ▼");
        }
        // The initial request names this activity as the callback, so its answer arrives in
        // onGetChartData. The last argument is the type code.
        mPresenter.getChartData(new ChartItem(0, 1, isOutlayType ? 1 : 2), this);
        // Keeps up to three pages on each side alive, so all three tabs stay built while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onRequestData(ChartItem chartItem, LifeContract.View iView) {
        // The presenter answers the passed view rather than this activity, so a page's data goes
        // straight back to that page.
        mPresenter.getChartData(chartItem, iView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> lifeCategoryListList) {

    }

    @Override
    public void onGetLifeBook(int requestType, LifeBookMonthPreview lifeBookMonthPreview) {

    }

    /**
     * Builds the popup on first use. On every call it toggles: a tap while the popup is showing
     * dismisses it, otherwise it drops down under the title.
     */
    private void showChangeWayPopuWindow() {
        if (popupWindow == null) {
            View upView = LayoutInflater.from(this).inflate(R.layout.popu_life_change_book_way, null);
            // The check marks are set from isOutlayType only when the view is inflated; after
            // that, the click handlers below update them.
            if (!isOutlayType) {
                upView.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.GONE);
                upView.findViewById(R.id.life_book_way_yes).setVisibility(View.VISIBLE);
            }
            // The popup fills the screen below the toolbar. For example, a 1920 px screen, 44 dp
            // at 3x density (132 px) and a 72 px status bar give 1920 - 132 - 72 = 1716 px.
            int popHeight = (int) (TDevice.getRealScreenSize(this)[1] - TDevice.dpToPixel(44) - TDevice.getStatusBarHeight());
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(upView)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, popHeight)
                    .setAnimationStyle(R.style.AnimDown)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(false)
                    .create();
            // Picking the type that is already selected only closes the popup. A change updates
            // the title, check marks and flag, then posts code 1 under
            // event_refresh_life_chart_type.
            upView.findViewById(R.id.life_book_way_outlay).setOnClickListener(v -> {
                popupWindow.dismiss();
                if (!isOutlayType) {
                    titleView.setText("支出  ▼");
                    upView.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.VISIBLE);
                    upView.findViewById(R.id.life_book_way_yes).setVisibility(View.GONE);
                    isOutlayType = true;
                    EventBus.getDefault().post(1, "event_refresh_life_chart_type");
                }
            });
            // Mirror of the expenditure handler, posting code 2 when switching to income.
            upView.findViewById(R.id.life_book_way_income).setOnClickListener(v -> {
                popupWindow.dismiss();
                if (isOutlayType) {
                    titleView.setText("收入  ▼");
                    upView.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.GONE);
                    upView.findViewById(R.id.life_book_way_yes).setVisibility(View.VISIBLE);
                    isOutlayType = false;
                    EventBus.getDefault().post(2, "event_refresh_life_chart_type");
                }
            });
            // Tapping the popup's root layout closes it, because outside touches are turned off.
            upView.findViewById(R.id.pop_layout).setOnClickListener((v) -> {
                popupWindow.dismiss();
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(titleView);
        }
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundResource(R.drawable.life_chart_top_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles across the full width.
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
                clipPagerTitleView.setTextColor(ContextCompat.getColor(context, R.color.import_text));
                // Tapping a title moves the pager; ViewPagerHelper.bind below makes the indicator
                // follow swipes.
                clipPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = context.getResources().getDimension(R.dimen.common_navigator_height);
                float borderWidth = 1;
                // The line fills the bar minus a 1 px border at top and bottom: a 90 px navigator
                // height gives 90 - 2 = 88 px, shifted by the 1 px offset.
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius((int) TDevice.dpToPixel(2));
                indicator.setYOffset(borderWidth);
                indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // The splitter drawable is drawn only between adjacent titles, not at the ends.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void onGetBudgetPreview(BudgetPreview budgetPreview) {

    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {

    }

    @Override
    public void onGetChartData(int type, int pagePosition, LifeBookChartPreview chartPreview) {
        // Only the first non-null reply fills the adapter. Once the adapter holds items, later
        // replies here are ignored, so page data has to come back through each page's own view.
        if (chartPreview != null && lifeChartPageAdapter.mDate.size() == 0) {
            lifeChartPageAdapter.setData(chartPreview.getChartItems());
            lifeChartPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCurrentType() {
        // Maps the flag to the type code that pages use in their requests.
        return isOutlayType ? 1 : 2;
    }

    @Override
    protected void onDestroy() {
        // Lets the adapter release its pages before the activity is torn down; the null check
        // covers destruction before initView has run.
        if (lifeChartPageAdapter != null) {
            lifeChartPageAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onResult(String what, boolean isSuccess, String resultData, int code) {

    }
}
