/*
 * Builds the month grid by hand from rows of TextViews. initData requests the month of the
 * device's date. Each onCalendarData fixes today from the server date the first time, stores the
 * shown month, and rebuilds the grid with tagged days marked. The arrow buttons request the month
 * before or after the stored month. Tapping a day requests its detail, which onDayDetailData lists
 * below the grid before posting an event. Of the shared account view contract, only the calendar,
 * day-detail, result and dialog callbacks do work here.
 */
package com.syvavex.app.account.act;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.meiyou.router.Router;
import com.syvavex.app.R;
import com.syvavex.app.account.di.component.DaggerAccountComponent;
import com.syvavex.app.account.di.module.AccountModule;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.presenter.AccountPresenter;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.DayTag;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.PlatformLogProduct;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * Repayment calendar: a month grid whose tagged days have due rows, today taken from the server's
 * date; a day shows its rows below the grid.
 */
public class CalendarActivity extends BaseActivity<AccountPresenter> implements AccountContract.View {

    @BindView(R.id.calendar_month)
    TextView calendarMonth;
    @BindView(R.id.calendar_grid)
    LinearLayout calendarGrid;
    @BindView(R.id.calendar_day_title)
    TextView dayTitle;
    @BindView(R.id.calendar_day_list)
    LinearLayout dayList;

    /**
     * Day keys, tag lookups and presenter requests all use this yyyy-MM-dd form, so a tag's days
     * value must match it exactly to mark a cell.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** First day of the month on show. */
    private Calendar month;
    /**
     * Null until the first response and never changed after it, so every later month is compared
     * against the same server day.
     */
    private String today;

    @Override
    protected int getLayoutId() {
        return R.layout.act_calendar;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerAccountComponent.builder()
                .appComponent(appComponent)
                .accountModule(new AccountModule(this))
                .build()
                .injectCalendar(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(Color.WHITE, 28);
        titleView.setText("回款日历");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any day of the current month will do; which day is today comes from the server's answer.
        mPresenter.getCalendarData(dayFormat.format(new Date()));
    }

    @OnClick({R.id.calendar_prev, R.id.calendar_next})
    public void onViewClicked(View view) {
        // Clicks are ignored until a first month has arrived, since there is nothing to step from.
        if (month == null) {
            return;
        }
        // A clone leaves month untouched until the server answers. Because month is always day 1,
        // adding a month lands on day 1 of the neighbour and never clamps, as a 31st would.
        Calendar target = (Calendar) month.clone();
        target.add(Calendar.MONTH, view.getId() == R.id.calendar_prev ? -1 : 1);
        mPresenter.getCalendarData(dayFormat.format(target.getTime()));
    }

    @Override
    public void onCalendarData(Date serverDate, CalendarTagData data, String date) {
        // Only the first response sets today, so the highlight follows the server's clock, not the
        // device's.
        if (today == null) {
            today = dayFormat.format(serverDate);
        }
        month = Calendar.getInstance();
        try {
            // date is the requested day; if it does not parse, the server date decides the month.
            month.setTime(dayFormat.parse(date));
        } catch (Exception e) {
            month.setTime(serverDate);
        }
        // Day 1 gives the grid its starting weekday and makes month a stable anchor for
        // navigation.
        month.set(Calendar.DAY_OF_MONTH, 1);
        calendarMonth.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        // A set of tagged day strings gives each cell a constant-time lookup. A null data or list
        // leaves every day untagged.
        Set<String> tagged = new HashSet<>();
        if (data != null && data.getList() != null) {
            for (DayTag tag : data.getList()) {
                tagged.add(tag.getDays());
            }
        }
        // The whole grid is rebuilt on every response, header row included.
        calendarGrid.removeAllViews();
        LinearLayout row = addRow();
        for (String week : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            addCell(row, week);
        }
        Calendar day = (Calendar) month.clone();
        row = addRow();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching the Sunday-first header. A month
        // starting on Wednesday (4) gets 3 blank cells.
        for (int i = 1; i < day.get(Calendar.DAY_OF_WEEK); i++) {
            addCell(row, "");
        }
        // Walks one day at a time until the Calendar rolls into the next month, starting a new row
        // whenever the current one holds 7 cells.
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            if (row.getChildCount() == 7) {
                row = addRow();
            }
            // This is a fresh local each pass, so every click listener keeps its own day string
            // rather than the moving Calendar.
            String dayStr = dayFormat.format(day.getTime());
            boolean hasTag = tagged.contains(dayStr);
            TextView cell = addCell(row, day.get(Calendar.DAY_OF_MONTH) + (hasTag ? "•" : ""));
            if (hasTag) {
                cell.setTextColor(getResources().getColor(R.color.account_red));
            }
            // The comparison is by string, so today is highlighted only when it falls in the shown
            // month.
            if (dayStr.equals(today)) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
                cell.setBackgroundResource(R.color.colorPrimary);
            }
            cell.setOnClickListener(v -> mPresenter.getDayDetailByDay(dayStr));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Pads the last week with blanks so every cell keeps the same one-seventh width.
        while (row.getChildCount() < 7) {
            addCell(row, "");
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(this);
        calendarGrid.addView(row);
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(this);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        cell.setText(text);
        // Width 0 with weight 1 splits each row into equal columns whatever the text length.
        row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    @Override
    public void onDayDetailData(DayDetailData detail, String date) {
        // A null detail gives no rows and a total of 0.00, so the title still shows the date.
        List<PlatformLogProduct> products = detail == null ? null : detail.getList();
        dayTitle.setText(date + " 待回款 " + (detail == null || detail.getTotal() == null ? "0.00" : detail.getTotal()));
        dayList.removeAllViews();
        if (products != null) {
            for (PlatformLogProduct product : products) {
                // Each row shows status 1, or 3 and above, as repaid and every other status as
                // due.
                View item = getLayoutInflater().inflate(R.layout.item_account_time_product, dayList, false);
                ((TextView) item.findViewById(R.id.product_name)).setText(product.getPName() + " " + product.getName());
                ((TextView) item.findViewById(R.id.product_time)).setText(product.getStatus() == 1 || product.getStatus() >= 3 ? "已回款" : "待回款");
                ((TextView) item.findViewById(R.id.product_amount)).setText(product.getAmount());
                // A tap opens the platform-detail route for that row's investment id.
                item.setOnClickListener(v ->
                        Router.getInstance().run("meiyou:///platformdetail?investid=" + product.getInvestId()));
                dayList.addView(item);
            }
        }
        // The due items have been seen: the home page re-checks its calendar dot.
        EventBus.getDefault().post(1, "user_calendar_change_tag");
    }

    @Override
    public void onResult(String txt, boolean result, String msg, int code) {
        // Presenter results surface only as a toast of the message; an empty message shows
        // nothing.
        ToastUtils.showShort(msg);
    }

    @Override
    public void showLoadingDialog(int type) {
        // Both dialog callbacks ignore type, so every request type shares the same waiting dialog.
        showWaitingDialog();
    }

    @Override
    public void hideLoadingDialog(int type) {
        hideWaitingDialog();
    }

    /**
     * The remaining contract callbacks serve other account screens and do nothing here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onHomeInvestAssets(AccountPlatformLogParent investData) {
    }

    @Override
    public void onPlatformLogList(int type, List<PlatformLogData> data, boolean isRefresh) {
    }

    @Override
    public void onPlatformLogData(PlatformLogData data) {
    }

    @Override
    public void onPlatformDetail(PlatformDetail platformDetail) {
    }

    @Override
    public void onPlatformConstans(List<PlatformData> platformDataList) {
    }
}
