/*
 * An Android screen for recording a new income or expense bill, or editing one passed in as JSON,
 * with a category pager, an expense/income switch, a date picker, a remark dialog and an on-screen
 * keypad. Category pages are requested through the presenter and come back in onGetCategory, which
 * fills the pager and its dot indicator. Each keypad click rewrites the expression string
 * existedText through one of the editing helpers, and the result is echoed into calBookSum. The OK
 * key either evaluates a pending "+" expression or sends the bill to the presenter with saveBill.
 * A successful save answers in onResult, which posts refresh events on EventBus and closes the
 * screen.
 */
package com.syvavex.app.life.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.FastJsonTools;
import com.common.lib.util.TDevice;
import com.common.lib.util.ToastUtils;
import com.crashlytics.android.Crashlytics;
import com.syvavex.app.R;
import com.syvavex.app.app.App;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.life.adapter.CategoryPageAdapter;
import com.syvavex.app.life.di.component.DaggerLifeComponent;
import com.syvavex.app.life.di.module.LifeModule;
import com.syvavex.app.life.dialog.EditRemarkDialog;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.life.mvp.presenter.LifePresenter;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.JygjUtil;
import com.syvavex.app.util.ResourcesUtils;
import com.syvavex.app.widget.popuwindow.CommonPopupWindow;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.simple.eventbus.EventBus;

/**
 * Acts as the presenter's view, but only onGetCategory and onResult do any work; the other
 * LifeContract callbacks and getChildView are empty.
 */
public class RecordLifeBookActivity extends BaseActivity<LifePresenter> implements LifeContract.View, CommonPopupWindow.ViewInterface {

    @BindView(R.id.change_book_type)
    LinearLayout change_book_type;
    @BindView(R.id.book_type_iv)
    TextView bookTypeIv;
    @BindView(R.id.current_month)
    TextView currentMonth;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.calcuLayout)
    LinearLayout calcuLayout;
    @BindView(R.id.calBookSum)
    TextView calBookSum;
    @BindView(R.id.calRemark)
    TextView calRemark;
    @BindView(R.id.calDate)
    TextView calDate;
    @BindView(R.id.calOK)
    TextView calOK;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Created on first use in showChangeWayPopuWindow and reused afterwards, so its click
     * listeners are attached only once.
     */
    private CommonPopupWindow popupWindow;

    /**
     * Once cleared, later category reloads (after switching between expense and income) leave the
     * pager on whatever page it shows.
     */
    private boolean isFirst = true;//第一次获取分类成功的标识
    private CategoryPageAdapter mAdapter;
    private CircleNavigator circleNavigator;

    //标识是否是支出分类
    private boolean isOutlayType;
    /**
     * Category id kept as a string and parsed as an int in onGetCategory and onResult; it is set
     * from the edited bill in initView or from the adapter's selection callback.
     */
    private String mCategoryId;

    /**
     * 点击编辑跳转过来传递的model
     */
    @JIntent("bundle_book_detail")
    String mDetailJson;

    /**
     * Null for a new bill; when editing it supplies the bill id for saveBill, drives the "nothing
     * changed" check and is updated and re-posted in onResult.
     */
    private LifeBookMonthPreviewItem mLifeBookMonthPreviewItem;

    /**
     * Built lazily by showTimePicker and kept for reuse.
     */
    private TimePickerView pvTime;
    /**
     * Formats days as year/month/day, both for display and for the same-day comparison in
     * changeDateToView.
     */
    private SimpleDateFormat yymmddFormatter = new SimpleDateFormat("yyyy/MM/dd");
    //默认今天
    private Date nowDate = new Date();
    /**
     * Starts as the very same Date object as nowDate, so a bill is dated today until the picker or
     * the edited bill changes it.
     */
    private Date selectDate = nowDate;

    /**
     * Type of the last category request; it starts true because initData first asks for expense
     * categories, and changeWaySetView compares against it to skip reloading the same type.
     */
    private boolean tempIsOutLayType = true;

    /**
     * Keypad expression such as "12", "12.5+3" or "error"; "" means nothing typed yet, and it is
     * copied into calBookSum after every keypad click.
     */
    private String existedText = "";

    /**
     * Set after "=" evaluates, so the next digit or dot starts a new number instead of extending
     * the result; the editing helpers clear it again.
     */
    private boolean isCounted = false;
    /**
     * These three flags are recomputed by getCondition before each evaluation and tell whether the
     * expression holds an operator at all.
     */
    private boolean startWithOperator = false;
    private boolean startWithSubtract = false;
    private boolean noStartWithOperator = false;

    /**
     * At most 8 digits before the point: isOverRange appends only while the operand is shorter
     * than 8.
     */
    private int IntegerMaxLength = 8;
    /**
     * Allows two decimals: for "12.3" the check is 4 - 2 = 2 <= 2, so "12.34" is accepted, but for
     * "12.34" it is 5 - 2 = 3, so a third decimal is dropped.
     */
    private int DotMaxLength = 2;

    private EditRemarkDialog remarkDialog;
    /**
     * Keypad slide-in and slide-out animations, created on first use in viewCalcuLayout.
     */
    TranslateAnimation mShowAction,mHideAction;


    /**
     * Passing a bill as JSON opens the screen in edit mode; an empty or null string opens it for a
     * new bill.
     */
    public static void startActivity(Context context, String detailjson){
        Intent intent = new Intent(context, RecordLifeBookActivity.class);
        intent.putExtra("bundle_book_detail", detailjson);
        context.startActivity(intent);
    }

    /**
     * Reads the same "bundle_book_detail" key that startActivity writes.
     */
    @Override
    protected void setupArguments(Bundle args) {
        if (args != null){
            mDetailJson = args.getString("bundle_book_detail");
        }
    }

    /**
     * The first call builds the navigator and binds it to the pager; later calls only change the
     * number of dots, so pager and indicator stay bound once.
     */
    private void initMagicIndicator(int circleCount) {

        if (circleNavigator == null){
            circleNavigator = new CircleNavigator(this);
            circleNavigator.setCircleCount(circleCount);
            circleNavigator.setCircleColor(Color.parseColor("#333333"));
            // Tapping a dot jumps the pager to the page with that index.
            circleNavigator.setCircleClickListener(index -> viewPager.setCurrentItem(index));
            magicIndicator.setNavigator(circleNavigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }else {
            circleNavigator.setCircleCount(circleCount);
            circleNavigator.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_record_life_book;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void beforeSetOnCotentView() {
        Jet.bind(this);
    }

    /**
     * Builds the Dagger component with a LifeModule around this view and injects this activity
     * from it.
     */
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
    public void onGetLifeBook(int requestType, LifeBookMonthPreview preview) {

    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> data) {
        // Each inner list becomes one page of the category pager.
        mAdapter.setNewData(data);
        // Keeps the number of dots equal to the number of pages just loaded.
        initMagicIndicator(data.size());//初始化小圆点
        // Runs only on the first load and only in edit mode, where mCategoryId comes from the
        // edited bill.
        if (isFirst && !TextUtils.isEmpty(mCategoryId)){
            isFirst = false;
            // Ids are 1-based, 15 to a page: id "17" gives (17 - 1) / 15 = 1, the second page, and
            // id "15" stays on the first. A non-numeric id throws here.
            viewPager.setCurrentItem((Integer.parseInt(mCategoryId) - 1) / 15);
        }
    }

    /**
     * The message is shown whether or not the save worked; on failure the screen stays open so the
     * user can retry.
     */
    @Override
    public void onResult(String resultType, boolean isSuccess, String msg, int type) {
        ToastUtils.showShort(msg);
        if (isSuccess){
            // The bill's date is posted so listeners on "refresh_life_book_by_date" can reload
            // that date.
            EventBus.getDefault().post(selectDate,"refresh_life_book_by_date");
            try {
                // In edit mode the passed-in model is updated with the values on screen; type 1 is
                // expense and 2 is income, matching the mapping in saveBill.
                if (mLifeBookMonthPreviewItem != null){
                    mLifeBookMonthPreviewItem.setTag_id(Integer.parseInt(mCategoryId));
                    mLifeBookMonthPreviewItem.setRemark(calRemark.getText().toString());
                    mLifeBookMonthPreviewItem.setAmount(Double.parseDouble(calBookSum.getText().toString()));
                    mLifeBookMonthPreviewItem.setType(isOutlayType ? 1 : 2);
                    mLifeBookMonthPreviewItem.setCtime(JygjUtil.yymmddChineseFormatter.format(selectDate));
                    mLifeBookMonthPreviewItem.setIconId(ResourcesUtils.getDrableId(App.getInstance(), "icon_clicked_" + mCategoryId));
                    // Category names are looked up 0-based, so id "3" reads index 2; a bad id
                    // throws and is caught below.
                    mLifeBookMonthPreviewItem.setIconName(Constant.catogoryName[Integer.parseInt(mCategoryId)-1]);
                }

                //刷新二级页的model
                EventBus.getDefault().post(mLifeBookMonthPreviewItem,"event_refresh_life_detail_by_model");
            } catch (Exception e) {
                // Any parse or lookup failure is only logged, and finish() still runs.
                Crashlytics.logException(e);
            }
            finish();
        }
    }

    @Override
    public void onGetBudgetPreview(BudgetPreview preview) {

    }

    @Override
    public void onGetBillYear(LifeBookYearBill lifeBookYearBill) {

    }

    @Override
    public void onGetChartData(int requestType, int timeType, LifeBookChartPreview preview) {

    }

    @Override
    public void showLoading() {
        showWaitingDialog();
    }

    @Override
    public void hideLoading() {
        hideWaitingDialog();
    }

    /**
     * In edit mode the JSON is parsed first, so the adapter knows the selected category before the
     * pager is attached.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Colours the status bar with the screen's background colour; the meaning of the 28 is set
        // by the base class.
        setStatusBar(ContextCompat.getColor(this, R.color.commonBg), 28);

        mAdapter = new CategoryPageAdapter(this);

        if (!TextUtils.isEmpty(mDetailJson)){
            mLifeBookMonthPreviewItem = FastJsonTools.getBean(mDetailJson, LifeBookMonthPreviewItem.class);
            mCategoryId = String.valueOf(mLifeBookMonthPreviewItem.getTag_id());
            mAdapter.setSelectedCategoryId(mCategoryId);
        }

        // The adapter reports each category choice; its type decides expense (1) or income, and
        // the keypad slides in only when the callback flags isFirstShow.
        mAdapter.setOnCategorySelectListener((isFirstShow, dataBean) -> {
            mCategoryId = dataBean.getId();
            isOutlayType = dataBean.getType() == 1;
            if (isFirstShow){
                viewCalcuLayout(true);
            }
        });
        // Attaching the adapter here is what lets onGetCategory fill the pages once categories
        // arrive.
        viewPager.setAdapter(mAdapter);

        // Edit mode fills the form from the bill; viewCalcuLayout(false) is ignored in this mode,
        // so the keypad stays up after the type reload.
        if (!TextUtils.isEmpty(mDetailJson)){
            //修改账单
            viewCalcuLayout(true);
            changeDateToView(JygjUtil.itemToDate(mLifeBookMonthPreviewItem.getCtime()));
            calRemark.setText(mLifeBookMonthPreviewItem.getRemark());
            // init=true forces a category request for the bill's type even when it equals
            // tempIsOutLayType; this is the only first load in edit mode, because initData skips
            // it.
            changeWaySetView(mLifeBookMonthPreviewItem.getType() == 1, true);
            // The stored amount is turned into a two-decimal string that becomes the starting
            // keypad expression, so further digits extend it.
            existedText = JygjUtil.parerDoubleTwoPoint(mLifeBookMonthPreviewItem.getAmount());
            calBookSum.setText(existedText);
        }

    }

    /**
     * The type is recorded before the request, so changeWaySetView can tell whether a later switch
     * needs a reload.
     */
    private void requestData(boolean isOutlayType) {
        tempIsOutLayType = isOutlayType;
        mPresenter.getCategories(isOutlayType);
    }

    /**
     * Only a new bill loads expense categories here; edit mode loads its categories from initView
     * through changeWaySetView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mDetailJson)){
            requestData(true);
        }
    }

    /**
     * Non-keypad buttons are handled first and return without touching the sum; every other id
     * rewrites existedText and then shows it in calBookSum.
     */
    @OnClick({R.id.change_book_type, R.id.calDate, R.id.calNum1, R.id.calNum2, R.id.calNum3, R.id.calNum4, R.id.calNum5,
            R.id.calNum6, R.id.calNum7, R.id.calNum8, R.id.calNum9, R.id.calNum0, R.id.calPoint, R.id.calAdd, R.id.calClear, R.id.calOK, R.id.closeRecord, R.id.calRemark})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.change_book_type){
            //切换记录账目的类型
            showChangeWayPopuWindow();
        }else if (view.getId() == R.id.closeRecord){
            //==============关闭界面===============
            onBackPressed();
        }else if (view.getId() == R.id.calRemark){
            //==============打开备注===============
            showRemarkDialog();
        }else if (view.getId() == R.id.calDate){
            //==============打开选择日期===============
            showTimePicker();
        }else {
            switch (view.getId()) {
                case R.id.calNum1:
                    // isOverRange returns the text with the digit appended, or unchanged when the
                    // operand is already at its length limit.
                    existedText = isOverRange(existedText, "1");
                    break;
                case R.id.calNum2:
                    existedText = isOverRange(existedText, "2");
                    break;
                case R.id.calNum3:
                    existedText = isOverRange(existedText, "3");
                    break;
                case R.id.calNum4:
                    existedText = isOverRange(existedText, "4");
                    break;
                case R.id.calNum5:
                    existedText = isOverRange(existedText, "5");
                    break;
                case R.id.calNum6:
                    existedText = isOverRange(existedText, "6");
                    break;
                case R.id.calNum7:
                    existedText = isOverRange(existedText, "7");
                    break;
                case R.id.calNum8:
                    existedText = isOverRange(existedText, "8");
                    break;
                case R.id.calNum9:
                    existedText = isOverRange(existedText, "9");
                    break;
                case R.id.calNum0:
                    existedText = isOverRange(existedText, "0");
                    break;
                case R.id.calPoint:
                    dot();
                    break;
                // Switching the OK label to "=" makes the next OK press evaluate the expression
                // instead of saving it.
                case R.id.calAdd:
                    calOK.setText("=");
                    add();
                    break;
                case R.id.calClear:
                    delete();
                    break;
                case R.id.calOK:
                    // The OK key has two modes chosen by its label: "=" evaluates and restores the
                    // save label, anything else saves.
                    if ("=".equals(calOK.getText().toString())){
                        existedText = getResult();
                        // Marks the shown value as a finished result, so the next digit replaces
                        // it.
                        isCounted = true;
                        calOK.setText("确定");
                    }else {
                        String sumText = calBookSum.getText().toString();
                        if (!TextUtils.isEmpty(sumText)){
                            try {
                                // A pending expression such as "5+" is not a number, so parsing
                                // throws, the exception is logged and nothing is saved.
                                double sumValue = Double.parseDouble(sumText);
                                String remark = calRemark.getText().toString();
                                // The date goes to the server in whole seconds, e.g. 1500000000000
                                // ms becomes "1500000000".
                                String cTime = String.valueOf(selectDate.getTime() / 1000);
                                // A zero amount is ignored without any message.
                                if (sumValue != 0) {
                                    //==============确认保存===============
                                    if (mLifeBookMonthPreviewItem != null &&
                                            mLifeBookMonthPreviewItem.isEqual(mCategoryId, sumValue, remark, JygjUtil.yymmddChineseFormatter.format(selectDate))){
                                        // In edit mode, pressing OK with the category, amount,
                                        // remark and day all unchanged only shows this toast; the
                                        // return also skips updating calBookSum.
                                        ToastUtils.showShort("未修改任何信息");
                                        return;
                                    }
                                    // An empty id asks the presenter to create a bill and the
                                    // bill's own id asks it to update one; the type is 1 for
                                    // expense and 2 for income.
                                    mPresenter.saveBill(mLifeBookMonthPreviewItem == null ? "" : mLifeBookMonthPreviewItem.getId(),
                                            mCategoryId , remark, sumText, cTime, isOutlayType ? 1 : 2);
                                }
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                            }
                        }
                    }
                    break;
            }
            // Reached for every keypad key, so the display always matches existedText after the
            // key is handled.
            calBookSum.setText(existedText);
        }
    }

    /**
     * Dates are compared as formatted day strings, so any time on the current day shows "今天" and
     * other days show year/month/day.
     */
    private void changeDateToView(Date date) {
        selectDate = date;
        if (yymmddFormatter.format(nowDate).equals(yymmddFormatter.format(this.selectDate))){
            calDate.setText("今天");
        }else {
            calDate.setText(yymmddFormatter.format(this.selectDate));
        }
    }

    /**
     * The picker is built once with year, month and day columns only; each time it is shown it
     * starts at the currently selected date.
     */
    private void showTimePicker() {
        if (pvTime == null){
            //选择开始时间
            Calendar startDate = Calendar.getInstance();
            // Calendar months are 0-based, so this is 1 January 2012 and the end below is 31
            // December 2100.
            startDate.set(2012, 0,1);
            //结束时间
            Calendar endDate = Calendar.getInstance();
            endDate.set(2100, 11,31);

            pvTime = new TimePickerView.Builder(this, (date, v) -> {
                changeDateToView(date);
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(Color.DKGRAY)
                    .setRangDate(startDate, endDate)
                    .setContentSize(21)
                    .setDecorView(null)
                    .build();

        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * The dialog is built once and starts with the edited bill's remark, or "" for a new bill; its
     * callback writes the entered text into calRemark.
     */
    private void showRemarkDialog() {
        if (remarkDialog == null){
            String remark = mLifeBookMonthPreviewItem == null ? "" : mLifeBookMonthPreviewItem.getRemark();
            remarkDialog = new EditRemarkDialog(this,remark,(key, value) -> {
                calRemark.setText(value);
            });

            // The soft keyboard is opened with the dialog and closed when the dialog goes away.
            remarkDialog.setOnShowListener(dialog -> {
                TDevice.showSoftKeyboard(RecordLifeBookActivity.this);
            });
            remarkDialog.setOnDismissListener(dialog -> {
                TDevice.hideSoftKeyboard(RecordLifeBookActivity.this);
            });
        }

        // Refreshed on every show so the dialog sees the current amount.
        remarkDialog.setBookSum(calBookSum.getText().toString());
        remarkDialog.show();
    }

    /**
     * Builds the expense/income popup once and then toggles it: a tap while it is showing
     * dismisses it, otherwise it drops down under the switch button.
     */
    private void showChangeWayPopuWindow() {
        if (popupWindow == null){
            View upView = LayoutInflater.from(this).inflate(R.layout.popu_life_change_book_way, null);

            // Popup height is the full screen height minus a 44dp bar and the status bar.
            int pworH = (int) (TDevice.getRealScreenSize(this)[1] - TDevice.dpToPixel(44) - TDevice.getStatusBarHeight());
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(upView)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, pworH)
                    .setAnimationStyle(R.style.AnimDown)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(false)
                    .create();

            if (mLifeBookMonthPreviewItem != null){
                // When editing an income bill the check mark starts on the income row instead of
                // the expense row.
                if (mLifeBookMonthPreviewItem.getType() == 2){
                    upView.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.GONE);
                    upView.findViewById(R.id.life_book_way_yes).setVisibility(View.VISIBLE);
                }
            }

            // Choosing a row moves the check mark, closes the popup and asks changeWaySetView to
            // reload, which does nothing when the type is unchanged.
            upView.findViewById(R.id.life_book_way_outlay).setOnClickListener(view -> {
                upView.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.VISIBLE);
                upView.findViewById(R.id.life_book_way_yes).setVisibility(View.GONE);
                popupWindow.dismiss();
                changeWaySetView(true, false);
            });

            upView.findViewById(R.id.life_book_way_income).setOnClickListener(view -> {
                upView.findViewById(R.id.life_book_way_outlay_yes).setVisibility(View.GONE);
                upView.findViewById(R.id.life_book_way_yes).setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                changeWaySetView(false, false);
            });
            // Tapping the popup's background area closes it without changing the type.
            upView.findViewById(R.id.pop_layout).setOnClickListener(view -> popupWindow.dismiss());
        }

        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }else {
            popupWindow.showAsDropDown(change_book_type);
        }

    }

    /**
     * Reloads only when forced by init or when the chosen type differs from the last request; e.g.
     * with tempIsOutLayType true, choosing income reloads and choosing expense again does nothing.
     */
    private void changeWaySetView(boolean isOutlayType, boolean init) {
        if (init || (isOutlayType ? !tempIsOutLayType : tempIsOutLayType)){
            // In edit mode this hide request is ignored, so the keypad stays visible.
            viewCalcuLayout(false); //切换之前把加减法布局隐藏
            requestData(isOutlayType);
            currentMonth.setText(isOutlayType ? "支出" : "收入");
        }
    }

    /**
     * Slides the keypad in from below or back out over 500 ms; requests to show an already showing
     * keypad, or to hide a hidden one, do nothing.
     */
    private void viewCalcuLayout(boolean show){
        // An edited bill keeps its keypad: hide requests are dropped whenever JSON was passed in.
        if (!TextUtils.isEmpty(mDetailJson) && !show){
            return;
        }
        if (show){
            if (!calcuLayout.isShown()){
                if (mShowAction == null){
                    // Starts one full own height below its place and ends in place, so the keypad
                    // rises from the bottom.
                    mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            1f, Animation.RELATIVE_TO_SELF, 0f);
                    mShowAction.setInterpolator(new AccelerateDecelerateInterpolator());
                    mShowAction.setDuration(500);
                }
                calcuLayout.setVisibility(View.VISIBLE);
                calcuLayout.startAnimation(mShowAction);
            }
        }else {
            if (calcuLayout.isShown()){
                if (mHideAction == null){
                    mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            0f, Animation.RELATIVE_TO_SELF, 1f);
                    mHideAction.setInterpolator(new AccelerateDecelerateInterpolator());
                    // fillAfter keeps the keypad at its slid-out position until it is set to GONE
                    // when the animation ends.
                    mHideAction.setFillAfter(true);
                    mHideAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            calcuLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mHideAction.setDuration(500);
                }
                calcuLayout.startAnimation(mHideAction);
            }
        }

    }

    /**
     * Left empty; the popup's click listeners are attached directly in showChangeWayPopuWindow.
     */
    @Override
    public void getChildView(View view, int layoutResId) {

    }

    /**
     * 小数点被点击的响应
     */
    private void dot() {
        // Right after "=" a dot starts a fresh number "0."; otherwise it goes to the current
        // operand.
        if (!isCounted) {
            // Without an operator a dot is added only if the number has none yet, e.g. "12"
            // becomes "12." and an empty entry becomes ".".
            if (!(existedText.contains("+")) && !(existedText.contains("-")) && !(existedText.contains("×")) && !(existedText.contains("÷"))) {
                boolean isContainedDot = existedText.contains(".");
                if (isContainedDot) {
                    return;
                } else {
                    existedText = existedText + ".";
                }
            } else {
                String rightText = null;
                // The right operand is taken after the first operator found, tested in the order
                // +, -, ×, ÷.
                if (existedText.contains("+")) {
                    String leftText = existedText.substring(0, existedText.indexOf("+"));
                    rightText = existedText.substring(existedText.indexOf("+") + 1);
                } else if (existedText.contains("-")) {
                    String leftText = existedText.substring(0, existedText.indexOf("-"));
                    rightText = existedText.substring(existedText.indexOf("-") + 1);
                } else if (existedText.contains("×")) {
                    String leftText = existedText.substring(0, existedText.indexOf("×"));
                    rightText = existedText.substring(existedText.indexOf("×") + 1);
                } else if (existedText.contains("÷")) {
                    String leftText = existedText.substring(0, existedText.indexOf("÷"));
                    rightText = existedText.substring(existedText.indexOf("÷") + 1);
                }
                boolean isContainedDot = rightText.contains(".");
                // A dot is added only to a right operand shorter than 9 characters that has no dot
                // yet.
                if (rightText.length() < 9) {
                    if (isContainedDot) {
                        return;
                    } else {
                        // An empty right operand gets a leading zero, so "5+" becomes "5+0.".
                        if (rightText.equals("")) {
                            existedText = existedText + "0.";
                        } else {
                            existedText = existedText + ".";
                        }
                    }
                }
            }
            isCounted = false;
        } else {
            existedText = "0.";
            isCounted = false;
        }
    }

    /**
     * 退格键（BackSpace）监听
     */
    private void delete() {
        // After a failed division the whole text is reset to "0" instead of being shortened letter
        // by letter.
        if (existedText.equals("error")) {
            existedText = "0";
        } else if (existedText.length() > 0) {
            // Deleting the last remaining character leaves "0"; otherwise one character is
            // dropped, so "12+3" becomes "12+". An empty entry stays empty.
            if (existedText.length() == 1) {
                existedText = "0";
            } else {
                existedText = existedText.substring(0, existedText.length() - 1);
            }
        }
    }

    /**
     * add按键记录加法
     */
    private void add() {
        // An empty keypad counts as "0", so + on a new bill gives "0+".
        if (existedText.isEmpty()) {
            existedText = "0";
        }
        // Any text containing "e", such as "error", is reset to "0" instead of getting an
        // operator.
        if (!(existedText.contains("e"))) {
            // A complete expression is evaluated first, so pressing + on "12+3" gives "15+" and
            // chains the sum; an "error" result is left without a "+".
            if (judgeExpression()) {
                existedText = getResult();
                if (!existedText.equals("error")) {
                    existedText = existedText + "+";
                }
            } else {
                // Adding an operator continues from a shown result, so the next digit goes into
                // the new operand.
                if (isCounted) {
                    isCounted = false;
                }
                // A trailing operator is swapped for "+", e.g. "5×" becomes "5+", and a trailing
                // "+" is left as it is; otherwise "+" is appended, e.g. "12" becomes "12+".
                if (existedText.substring(existedText.length() - 1).equals("-")) {
                    existedText = existedText.replace("-", "+");
                } else if (existedText.substring(existedText.length() - 1).equals("×")) {
                    existedText = existedText.replace("×", "+");
                } else if (existedText.substring(existedText.length() - 1).equals("÷")) {
                    existedText = existedText.replace("÷", "+");
                } else if (!existedText.substring(existedText.length() - 1).equals("+")) {
                    existedText = existedText + "+";
                }
            }
        } else {
            existedText = "0";
        }
    }

    /**
     * 获取计算结果
     *
     * @return 计算结果
     */
    private String getResult() {
        // Evaluates a one-operator expression with BigDecimal and returns its text, "error" for
        // division by exactly "0", or the text unchanged when there is no operator.
        String leftText;
        String rightText;
        String tempResult = null;
        getCondition();
        // With no operator in the text (all three flags false), the text is returned as is.
        if (startWithOperator || noStartWithOperator || startWithSubtract) {
            if (existedText.contains("+")) {
                leftText = existedText.substring(0, existedText.indexOf("+"));
                rightText = existedText.substring(existedText.indexOf("+") + 1);
                // A trailing "+" with no right operand yields the left operand, so "12+" evaluates
                // to "12".
                if (rightText.equals("")) {
                    tempResult = leftText;
                } else {
                    BigDecimal arg1 = new BigDecimal(leftText);
                    BigDecimal arg2 = new BigDecimal(rightText);
                    BigDecimal result = arg1.add(arg2);
                    // "%f" prints six decimals and subZeroAndDot trims them, e.g. "12.5+3" gives
                    // 15.5, "15.500000" and finally "15.5".
                    tempResult = subZeroAndDot(String.format("%f", result));
                }
            } else if (existedText.contains("×")) {
                leftText = existedText.substring(0, existedText.indexOf("×"));
                rightText = existedText.substring(existedText.indexOf("×") + 1);
                // For ×, ÷ and - an empty right operand returns the whole text, so the trailing
                // operator stays.
                if (rightText.equals(""))
                    tempResult = existedText;
                else {
                    BigDecimal arg1 = new BigDecimal(leftText);
                    BigDecimal arg2 = new BigDecimal(rightText);
                    BigDecimal result = arg1.multiply(arg2);
                    tempResult = subZeroAndDot(String.format("%f", result));
                }
            } else if (existedText.contains("÷")) {
                leftText = existedText.substring(0, existedText.indexOf("÷"));
                rightText = existedText.substring(existedText.indexOf("÷") + 1);
                // Only a right operand spelled exactly "0" is caught here, which sets the "error"
                // text that delete, add and isOverRange reset.
                if (rightText.equals("0"))
                    tempResult = "error";
                else if (rightText.equals(""))
                    tempResult = existedText;
                else {
                    BigDecimal arg1 = new BigDecimal(leftText);
                    BigDecimal arg2 = new BigDecimal(rightText);
                    BigDecimal result = arg1.divide(arg2);
                    tempResult = subZeroAndDot(String.format("%f", result));
                }
            } else if (existedText.contains("-")) {
                // Subtraction splits at the last "-", so a leading minus sign stays with the left
                // operand.
                leftText = existedText.substring(0, existedText.lastIndexOf("-"));
                rightText = existedText.substring(existedText.lastIndexOf("-") + 1);
                if (rightText.equals("")) {
                    tempResult = existedText;
                } else {
                    BigDecimal arg1 = new BigDecimal(leftText);
                    BigDecimal arg2 = new BigDecimal(rightText);
                    BigDecimal result = arg1.subtract(arg2);
                    tempResult = subZeroAndDot(String.format("%f", result));
                }
            }
        } else
            tempResult = existedText;
        return tempResult;
    }

    /**
     * 超出输入上限的处理
     */
    private String isOverRange(String existedText, String text) {
        // Appends one digit to the current operand within the length limits and returns the new
        // text; the caller assigns it back to existedText.
        String rightText = null;
        if (!isCounted) {
            // An "error" text, or anything else with an "e", is reset before the digit is added.
            if (existedText.contains("e")) {
                existedText = "0";
            }
            // A lone "0" is dropped, so typing "5" after "0" gives "5" instead of "05".
            if (existedText.equals("0")) {
                existedText = "";
            }
            // Without an operator the whole text is the operand: up to 8 integer digits, or two
            // digits after a point.
            if (!(existedText.contains("+")) && !(existedText.contains("-")) && !(existedText.contains("×")) && !(existedText.contains("÷"))) {
                if (existedText.contains(".")) {
                    if ((existedText.length() - existedText.indexOf(".")) <= DotMaxLength)
                        existedText = existedText + text;
                } else if (existedText.length() < IntegerMaxLength) {
                    existedText = existedText + text;
                }
            } else {
                // Picks the right operand after the first operator found, tested in the order +,
                // -, ×, ÷.
                if (existedText.contains("+")) {
                    rightText = existedText.substring(existedText.indexOf("+") + 1);
                } else if (existedText.contains("-")) {
                    rightText = existedText.substring(existedText.indexOf("-") + 1);
                } else if (existedText.contains("×")) {
                    rightText = existedText.substring(existedText.indexOf("×") + 1);
                } else if (existedText.contains("÷")) {
                    rightText = existedText.substring(existedText.indexOf("÷") + 1);
                }
                // If the text ends with an operator, the digit starts the right operand unchecked,
                // e.g. "12+" becomes "12+3"; otherwise the right operand follows the same limits
                // as a plain number.
                if (!(existedText.substring(existedText.length() - 1).equals("+")) && !(existedText.substring(existedText.length() - 1).equals("-")) && !(existedText.substring(existedText.length() - 1).equals("×")) && !(existedText.substring(existedText.length() - 1).equals("÷"))) {
                    if (rightText.contains(".")) {
                        if ((rightText.length() - rightText.indexOf(".")) <= DotMaxLength)
                            existedText = existedText + text;
                    } else {
                        if (rightText.length() < IntegerMaxLength)
                            existedText = existedText + text;
                    }
                } else {
                    existedText = existedText + text;
                }
            }
            isCounted = false;
        } else {
            // Right after "=" the digit replaces the result, e.g. "15" then "7" gives "7".
            existedText = text;
            isCounted = false;
        }
        return existedText;
    }

    /**
     * 去掉多余的0和点
     */
    public static String subZeroAndDot(String s) {
        // Only text with a point after its first character is trimmed, so "100" keeps its zeros.
        if (s.indexOf(".") > 0) {
            // Trailing zeros are removed: "15.500000" becomes "15.5" and "15.000000" becomes
            // "15.", which the next line turns into "15".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 判断算术表达式的完整性
     *
     * @return 表达式是否完整
     */
    private boolean judgeExpression() {
        // True only when an operator is present and has a non-empty right operand, e.g. "12+3" is
        // complete but "12+" and "12" are not; operators are checked in the same order as
        // getResult.
        boolean compltete = false;
        String rightText;
        getCondition();
        if (startWithOperator || noStartWithOperator || startWithSubtract) {
            if (existedText.contains("+")) {
                rightText = existedText.substring(existedText.indexOf("+") + 1);
                if (!rightText.equals(""))
                    compltete = true;
            } else if (existedText.contains("×")) {
                rightText = existedText.substring(existedText.indexOf("×") + 1);
                if (!rightText.equals(""))
                    compltete = true;
            } else if (existedText.contains("÷")) {
                rightText = existedText.substring(existedText.indexOf("÷") + 1);
                if (!rightText.equals(""))
                    compltete = true;
            } else if (existedText.contains("-")) {
                rightText = existedText.substring(existedText.lastIndexOf("-") + 1);
                if (!rightText.equals(""))
                    compltete = true;
            }
        }
        return compltete;
    }

    /**
     * 获取当前算术表达式的状态
     */
    private void getCondition() {
        // Recomputes the flags read by judgeExpression and getResult: for "12+3" only
        // noStartWithOperator is true, and for "-5" none is, so a lone negative number is left
        // unevaluated.
        startWithOperator = existedText.startsWith("-") && (existedText.contains("+") || existedText.contains("×") || existedText.contains("÷"));
        // True for text that starts with "-" and has another "-" later, such as "-5-2", which
        // getResult splits at the last "-".
        startWithSubtract = existedText.startsWith("-") && (existedText.lastIndexOf("-") != 0);
        // Any operator in text that does not start with "-" counts as an expression to evaluate.
        noStartWithOperator = !existedText.startsWith("-") && (existedText.contains("+") || existedText.contains("-") || existedText.contains("×") || existedText.contains("÷"));
    }
}
