/*
 * Shows one month of life-book entries: a month label, totals for spending, income and budget, and
 * a child LifeItemFragment that lists the entries. The month on screen is kept in
 * currentPageCalendar. calcuCurrentTime turns it into a month offset from today, and every
 * presenter request is made with that offset. Requests come from lazy load, the month picker, pull
 * to refresh, load more and event-bus messages. Results return through onGetLifeBook, which moves
 * the month, fills the list and sets the totals. Delete confirmations from the list arrive through
 * onClickWithTag and end in onResult.
 */
package com.syvavex.app.life.fra;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.SpannableStringUtils;
import com.common.lib.util.StatusBarUtil;
import com.common.lib.util.ToastUtils;
import com.syvavex.app.R;
import com.syvavex.app.httpconfig.PageValue;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.life.widget.LifeFooter;
import com.syvavex.app.life.widget.LifeHeader;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookMonthPreviewInfo;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.CallbackListener;
import com.syvavex.app.util.JygjUtil;
import com.meiyou.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class LifeFragment extends BaseFragment<LifePresenter> implements OnRefreshListener, OnLoadMoreListener, LifeContract.View, CallbackListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleLayout)
    View titleLayout;
    @BindView(R.id.current_month)
    TextView currentMonthView;
    @BindView(R.id.current_month_outlay)
    TextView current_month_outlay;
    @BindView(R.id.current_month_income)
    TextView current_month_income;
    @BindView(R.id.total_rebate)
    TextView total_rebate;
    @BindView(R.id.change_month_iv)
    ImageView change_month_iv;

    /**
     * currentPageCalendar is the month on screen and is held at day 1, so adding months never
     * spills over a short month. currentDateCalendar stays at the creation time and is the fixed
     * reference for every offset.
     */
    Calendar currentPageCalendar = Calendar.getInstance();
    Calendar currentDateCalendar = Calendar.getInstance();
    private Date nowDate = new Date();
    private LifeItemFragment lifeItemFragment;
    private TimePickerView pvTime;
    private Animator iconUpAnimator;
    private Animator iconDownAnimator;
    /**
     * Both are rebuilt on each onGetLifeBook from the time range the presenter returns.
     */
    private Date minDate;
    private Date maxDate;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerLifeComponent.builder()
                    .appComponent(appComponent)
                    .lifeModule(new LifeModule(this))
                    .build()
                    .inject(this);
    }

    /**
     * Builds a 300 ms rotation of target from start to end degrees. It turns the month arrow to
     * 180 when the picker opens and back to 0 when it closes.
     */
    private Animator generateAnimator(View target, float start,
                                      float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", start, end);
        animator.setDuration(300);
        return animator;
    }

    /**
     * The month picker and the bill list open only for a logged-in user; the other routes open
     * regardless. budget_balance passes the month offset as p, for example 0 for the current
     * month.
     */
    @OnClick({R.id.btnCheck, R.id.watch_pay,R.id.to_be_income_hint,R.id.changeMonth,R.id.ll_month_outlay,R.id.budget_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCheck:
                Router.getInstance().run("meiyou:///login/recordlife");
                break;
            case R.id.changeMonth:
                if (UserManager.getInstance().isLogin()) {
                    // The animator is built on the first click and reused after that.
                    if (iconUpAnimator==null) {
                        iconUpAnimator = generateAnimator(change_month_iv, 0, 180);
                    }
                    iconUpAnimator.start();

                    showTimePicker();
                }
                break;
            case R.id.watch_pay:
                if (UserManager.getInstance().isLogin()) {
                    Router.getInstance().run("meiyou:///commonfragment?common_page_value=" + PageValue.LIFEBILL.getValue());
                }
                break;
            case R.id.to_be_income_hint:
                Router.getInstance().run("meiyou:///login/lifechart?type=2");
                break;
            case R.id.ll_month_outlay:
                Router.getInstance().run("meiyou:///login/lifechart?type=1");
                break;
            case R.id.budget_balance:
                Router.getInstance().run("meiyou:///login/monthbudget?p="+calcuCurrentTime());
                break;
        }
    }

    /**
     * On login or logout the presenter's cached pages are dropped, and the shown month is fetched
     * again, or cleared if the user is now logged out.
     */
    @Subscriber(tag = "user_login_status_change_tag")
    public void onUserAccountDataChanged(boolean logined) {
        mPresenter.clearLifeBookCache();
        setDateToView(null, true);
    }

    /**
     * A non-null date moves the page to day 1 of that month and updates the label. A logged-in
     * user then gets a type 0 request, which leaves the month unchanged in onGetLifeBook. A
     * logged-out user sees zero totals and an empty list, with refresh and load more switched off.
     */
    private void setDateToView(Date date, boolean isReload) {
        if (date != null) {
            currentPageCalendar.setTime(date);
            currentPageCalendar.set(Calendar.DAY_OF_MONTH, 1);
            setDataToCurrentMonthView();
        }
        if (UserManager.getInstance().isLogin()) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            mPresenter.getLifeBookByPage(0, calcuCurrentTime(), isReload);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            current_month_outlay.setText("0.00");
            current_month_income.setText("0.00");
            total_rebate.setText("0.00");
            // setMonthData acts only once the child's status view exists, so this does nothing
            // before the child has built its view.
            lifeItemFragment.setMonthData(null,null);
        }
    }

    /**
     * The picker is built once and shows only year and month; choosing a date reloads with
     * isReload false.
     */
    private void showTimePicker() {
        if (pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            startDate.set(2012, 0, 1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2100, 11, 1);
            pvTime = new TimePickerView.Builder(getContext(), (date, v) -> setDateToView(date, false))
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(Color.DKGRAY)
                    .setRangDate(startDate, endDate)
                    .setContentSize(21)
                    .setDate(currentPageCalendar)
                    .setDecorView(null)
                    .build();
            // Fires whenever the picker closes, with or without a choice, and turns the arrow
            // back.
            pvTime.setOnDismissListener(o -> {
                if(iconDownAnimator == null) {
                    iconDownAnimator = generateAnimator(change_month_iv, 180, 0);
                }
                iconDownAnimator.start();
            });
        }
        // Each show resets the picker to the page month, so it opens where the user is.
        pvTime.setDate(currentPageCalendar);
        pvTime.show();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Type 1 (refresh) moves one month forward and type 2 (load more) one month back. Type 0
     * leaves the month as it is and only redraws the label.
     */
    private void changeMonth(int requestPageType) {
        if (requestPageType == 1) {
            currentPageCalendar.add(Calendar.MONTH, 1);
        } else if (requestPageType == 2) {
            currentPageCalendar.add(Calendar.MONTH, -1);
        }
        setDataToCurrentMonthView();
    }

    private void setDataToCurrentMonthView() {
        // Calendar.MONTH counts from 0, hence the +1 for the label.
        String month = String.valueOf((currentPageCalendar.get(Calendar.MONTH)+1));
        currentMonthView.setText(SpannableStringUtils.getBuilder(month)
                .append("月")
                .setProportion(1)
                .create());
    }

    /**
     * Number of months from the shown month to the current month.
     */
    private int calcuCurrentTime() {
        // Positive results lie in the past. Example: reference month index 2 and page month index
        // 10 of the year before give 2-10 = -8, plus 12*1 = 12, so 4.
        int month = currentDateCalendar.get(Calendar.MONTH)-currentPageCalendar.get(Calendar.MONTH);
        int year = 12*(currentDateCalendar.get(Calendar.YEAR)-currentPageCalendar.get(Calendar.YEAR));
        return month+year;
    }

    protected void initRefreshLayout(SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new LifeHeader(getContext()));
        refreshLayout.setRefreshFooter(new LifeFooter(getContext()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // With auto load off, older months load only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_life;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Asks for the month after the page (offset one smaller); onGetLifeBook then moves the
        // page forward with type 1.
        mPresenter.getLifeBookByPage(1,calcuCurrentTime()-1,false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the month before the page (offset one larger); type 2 then moves the page back.
        mPresenter.getLifeBookByPage(2,calcuCurrentTime()+1,false);
    }

    @Override
    public void initView(View rootView) {

        // Both calendars start from the same instant, so the first offset is 0.
        currentPageCalendar.setTime(nowDate);
        currentPageCalendar.set(Calendar.DAY_OF_MONTH, 1);
        currentDateCalendar.setTime(nowDate);
        setDataToCurrentMonthView();
        // The title spacer is given the status bar height, so the content starts below the status
        // bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        initRefreshLayout(refreshLayout);

        // The list child is created here and given this fragment as its callback, which carries
        // delete confirmations back to onClickWithTag.
        lifeItemFragment = new LifeItemFragment();
        lifeItemFragment.setCallbackListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.container, lifeItemFragment).commit();
    }

    @Override
    public void onLazyLoad() {
        setDateToView(null, true);
    }

    @Override
    public void onClickWithTag(String tag, String value) {
        // The delete dialog reports "yes" with the adapter position as a string. The item at that
        // position supplies the id, and the position is passed along too. A non-numeric value
        // would throw NumberFormatException.
        if ("yes".equals(tag)) {
            LifeBookMonthPreviewItem lifeBookMonthPreviewItem = lifeItemFragment.mAdapter.getItem(Integer.parseInt(value));
            mPresenter.deleteLifeBookItem(lifeBookMonthPreviewItem.getId(),Integer.parseInt(value));
        }
    }

    @Subscriber(tag = "refresh_life_book_by_date")
    public void refreshLifeBookByDate(Date date) {
        setDateToView(date, true);
    }

    @Subscriber(tag = "event_refresh_budget_value")
    public void refreshBudgetBalance(double money) {
        // The presenter stores the new budget for the shown month, and the label shows it with two
        // decimals.
        mPresenter.alterBudgetBalance(calcuCurrentTime(),money);
        total_rebate.setText(JygjUtil.parerDoubleTwoPoint(money));
    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> lifeCategory) {

    }

    @Override
    public void onGetLifeBook(int requestPageType, LifeBookMonthPreview lifeBookMonthPreviews) {
       // Stops the refresh or load-more spinner of this request at once (0 ms delay), then moves
       // the page to the month that was fetched.
       if (requestPageType == 1){
           refreshLayout.finishRefresh(0);
       } else if (requestPageType == 2){
           refreshLayout.finishLoadMore(0);
       }
        changeMonth(requestPageType);
        lifeItemFragment.setMonthData(lifeBookMonthPreviews.getList(),lifeBookMonthPreviews.getHashMap());
        LifeBookMonthPreviewInfo info = lifeBookMonthPreviews.getInfo();

        // The range comes in seconds, hence the *1000. A range of 0 to 0 is read as empty, and
        // both bounds fall back to the reference time.
        if(info.getMinTime() == 0 && info.getMaxTime() == 0){
            minDate = currentDateCalendar.getTime();
            maxDate = currentDateCalendar.getTime();
        }else{
            minDate = new Date(info.getMinTime() * 1000);
            maxDate = new Date(info.getMaxTime() * 1000);
        }
        // this month's spending
        current_month_outlay.setText(JygjUtil.parerDoubleTwoPoint(info.getTotal_pay()));
        // this month's income
        current_month_income.setText(JygjUtil.parerDoubleTwoPoint(info.getTotal_income()));
        // monthly budget
        total_rebate.setText(JygjUtil.parerDoubleTwoPoint(info.getBudget()));

    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {

    }

    @Override
    public void onGetChartData(int type, int timeType, LifeBookChartPreview results) {

    }

    @Override
    public void onGetBudgetPreview(BudgetPreview budgetPreview) {

    }

    @Override
    public void onResult(String tag, boolean success, String message, int value) {
        // A successful delBill reloads the shown month. A failed delete, and any other tag, only
        // shows the message.
        if("delBill".equals(tag)){
            if(success){
                setDateToView(null, true);
            }else{
                ToastUtils.showShort(message);
            }
        }else{
            ToastUtils.showShort(message);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setData(Object data) {

    }

}
