/*
 * Shows a yearly bill list with balance, outlay and income totals in a pull-to-refresh list whose
 * header holds a year picker. The chosen year is kept in mYear, and each refresh passes it to the
 * presenter's getBillYearData, whether the refresh was started at view setup or after a pick. The
 * presenter answers through onGetBillYear, which fills the adapter and the three header totals.
 * Header views are looked up in getRecyclerHeaderView, so onGetBillYear relies on that having run
 * before a result arrives. The other LifeContract callbacks are left empty here.
 */
package com.syvavex.app.life.fra;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.common.lib.base.BaseRefreshListFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.syvavex.app.R;
import com.syvavex.app.life.adapter.LifeBillAdapter;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeBookYearBillInfo;
import com.syvavex.app.model.LifeBookYearBillItem;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.JygjUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LifeBillFragment extends BaseRefreshListFragment<LifePresenter, LifeBookYearBillItem, LifeBillAdapter> implements LifeContract.View {
    private TimePickerView pvTime;
    private TextView current_month;
    private TextView balanceAmount, outlayAmount, incomeAmount;
    private String mYear;

    @Override
    protected RecyclerView.LayoutManager getLayoutMananger() {
        return createNewLinearLayoutManager();
    }

    /**
     * Stores the year, then triggers autoRefresh, which leads to onRefresh and a new request for
     * that year; the header label is not touched here, so callers set it themselves.
     */
    public void changeYear(String year){
        mYear = year;
         mRefreshLayout.autoRefresh();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component with a LifeModule wrapping this view; this supplies the
        // mPresenter that onRefresh calls.
        DaggerLifeComponent.builder().appComponent(appComponent).lifeModule(new LifeModule(this)).build().inject(this);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    protected View getRecyclerHeaderView() {
        View v = getLayoutInflater().inflate(R.layout.view_life_bill_header, null);
        // The titleLayout view is given exactly the status bar height, read at runtime, so its
        // size matches the device.
        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) v.findViewById(R.id.titleLayout).getLayoutParams();
        mLayoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        v.findViewById(R.id.changeMonth).setOnClickListener(view -> {
            showTimePicker();
        });
        v.findViewById(R.id.exit_act).setOnClickListener(view -> {
            getActivity().onBackPressed();
        });
        balanceAmount = v.findViewById(R.id.balanceAmount);
        outlayAmount = v.findViewById(R.id.outlayAmount);
        incomeAmount = v.findViewById(R.id.incomeAmount);
        current_month = v.findViewById(R.id.current_month);
        Date currentDate = new Date();
        // The label starts at the current year followed by the "年" suffix, in the same form the
        // picker listener writes.
        current_month.setText(JygjUtil.yearDateFormat.format(currentDate)+"年");
        return v;
    }

    private void showTimePicker(){
        // The picker is built once on first tap and reused, so its range and listener are fixed
        // from then on.
        if (pvTime == null){
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so month 0 here is January and month 11 in endDate
            // is December; these two calendars bound the selectable range.
            startDate.set(2012,0,1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2100,11,1);
            // Only the year column is enabled (the first setType flag alone is true), so on
            // confirm just the year of the chosen date matters: it is formatted, shown in the
            // header with the "年" suffix, and passed to changeYear to reload.
            pvTime = new TimePickerView.Builder(getContext(), (date, v)->{
                String year = JygjUtil.yearDateFormat.format(date);
                current_month.setText(year + "年");
                changeYear(year);
            }).setType(new boolean[]{true, false, false, false, false, false})
                    .setLabel("年","","","","","")
                    .isCenterLabel(false)
                    .setDividerColor(Color.DKGRAY)
                    .setContentSize(21)
                    .setRangDate(startDate,endDate)
                    .setDate(Calendar.getInstance())
                    .setDecorView(null).build();
        }
        pvTime.show();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        Date date = new Date();
        // Seeds mYear with the current year before the first autoRefresh, so the first onRefresh
        // already has a year to send.
        mYear = JygjUtil.yyyyFormatter.format(date);
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh indicator that autoRefresh or a user pull started.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each refresh reloads the whole year; onLoadMore is empty, so there is no paging.
        mPresenter.getBillYearData(mYear);
    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> categories) {

    }

    @Override
    public void onGetLifeBook(int requestType, LifeBookMonthPreview lifeBookMonthPreview) {

    }

    @Override
    public void onGetBudgetPreview(BudgetPreview budgetPreview) {

    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {
        // A null result leaves the previous list and totals on screen.
        if (lifeBookYearBill != null){
            LifeBookYearBillInfo info = lifeBookYearBill.getInfo();
            List<LifeBookYearBillItem> items = lifeBookYearBill.getList();
            // setNewData replaces the whole list rather than appending to it.
            mAdapter.setNewData(items);
            // balance, pay_amount and get_amount feed the balance, outlay and income labels in
            // that order, each passed through parerDoubleTwoPoint before display.
            balanceAmount.setText(JygjUtil.parerDoubleTwoPoint(info.getBalance()));
            outlayAmount.setText(JygjUtil.parerDoubleTwoPoint(info.getPay_amount()));
            incomeAmount.setText(JygjUtil.parerDoubleTwoPoint(info.getGet_amount()));
        }
    }

    @Override
    public void onGetChartData(int type, int timeType, LifeBookChartPreview lifeBookChartPreview) {

    }

    @Override
    public void onResult(String action, boolean success, String message, int errCode) {

    }
}
