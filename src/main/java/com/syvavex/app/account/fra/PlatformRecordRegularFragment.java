/*
 * Fragment for entering a fixed-term investment record. The arguments from newInstance choose the
 * mode: with an invest id, initView asks the presenter for the existing record, which returns
 * through onPlatformLogData and fills the form; without one, the form starts empty with today as
 * the start date. The confirm button is enabled only while amount, rate and term are filled, and a
 * click sends the form values to recordInvest or editRecordInvest. The presenter answers through
 * onResult, which on success posts an EventBus tag and closes the activity.
 */
package com.syvavex.app.account.fra;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseActivity;
import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.common.lib.widget.XEditText;
import com.common.lib.widget.supertv.SuperButton;
import com.syvavex.app.R;
import com.syvavex.app.account.di.component.DaggerAccountComponent;
import com.syvavex.app.account.di.module.AccountModule;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.presenter.AccountPresenter;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.util.JygjUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * Form for a regular (fixed-term) investment: a new record of a platform, or, with an invest id,
 * the edit of an existing one.
 */
public class PlatformRecordRegularFragment extends BaseFragment<AccountPresenter> implements AccountContract.View {
    /**
     * Radio buttons for way types 1, 2 and 3 in that order. Index plus one is the value both sent
     * and loaded, so reordering this array changes the meaning of every record read or written.
     */
    static final int[] WAY_IDS = {R.id.rbWay1, R.id.rbWay2, R.id.rbWay3};

    @BindView(R.id.etProductName)
    XEditText etProductName;
    @BindView(R.id.etInvestAmount)
    XEditText etInvestAmount;
    @BindView(R.id.etYearIncomeRate)
    XEditText etYearIncomeRate;
    @BindView(R.id.etInvestTerm)
    XEditText etInvestTerm;
    @BindView(R.id.rgTermType)
    RadioGroup rgTermType;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.rgWayType)
    RadioGroup rgWayType;
    @BindView(R.id.cbActive)
    CheckBox cbActive;
    @BindView(R.id.etManageFee)
    XEditText etManageFee;
    @BindView(R.id.etRebateCash)
    XEditText etRebateCash;
    @BindView(R.id.etDeductCash)
    XEditText etDeductCash;
    @BindView(R.id.btnOk)
    SuperButton btnOk;

    /**
     * Filled by setupArguments from the bundle. An empty or null mInvestId means a new record
     * rather than an edit.
     */
    private String mPlatformId;
    private String mInvestId;
    /**
     * Format of the start date shown in tvStartTime and sent as stime; the date picker also parses
     * the shown text back with it.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * The bundle keys written here must match the ones setupArguments reads.
     */
    public static PlatformRecordRegularFragment newInstance(String platformId, String investId, String platformName) {
        PlatformRecordRegularFragment fragment = new PlatformRecordRegularFragment();
        Bundle bundle = new Bundle();
        bundle.putString("platformid", platformId);
        bundle.putString("investid", investId);
        bundle.putString("platformname", platformName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupArguments(Bundle bundle) {
        mPlatformId = bundle.getString("platformid");
        mInvestId = bundle.getString("investid");
    }

    /**
     * Builds a fresh component for this fragment, with the fragment itself as the
     * AccountContract.View. Injection fills mPresenter, which initView and the click handler use.
     */
    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerAccountComponent.builder()
                .appComponent(appComponent)
                .accountModule(new AccountModule(this))
                .build()
                .injectRecordRegular(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_platform_record_msg_regular;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        // One listener serves all three required fields, so any edit in any of them re-evaluates
        // whether the confirm button is enabled.
        XEditText.OnXTextChangeListener listener = new XEditText.OnXTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnOk.setEnabled(checkInputValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        etInvestAmount.setOnXTextChangeListener(listener);
        etYearIncomeRate.setOnXTextChangeListener(listener);
        etInvestTerm.setOnXTextChangeListener(listener);
        // The default start date is today. When editing, it is replaced only if the loaded record
        // has a non-empty stime.
        tvStartTime.setText(dayFormat.format(new Date()));
        if (!TextUtils.isEmpty(mInvestId)) {
            mPresenter.getEidtInvest(mInvestId);
        }
    }

    @Override
    public void setData(Object data) {
    }

    /**
     * Only amount, rate and term are required. Name, fees and cash may stay empty and are then
     * sent as empty strings.
     */
    private boolean checkInputValid() {
        return !TextUtils.isEmpty(etInvestAmount.getText().toString())
                && !TextUtils.isEmpty(etYearIncomeRate.getText().toString())
                && !TextUtils.isEmpty(etInvestTerm.getText().toString());
    }

    /**
     * Fills the form from a loaded record; a null record leaves the form unchanged.
     */
    @Override
    public void onPlatformLogData(PlatformLogData data) {
        if (data == null) {
            return;
        }
        etProductName.setText(data.getName());
        etInvestAmount.setText(data.getAmount());
        // The record's percent is multiplied by 100 before formatting, so a stored 0.085 becomes
        // 8.5 before JygjUtil formats it.
        etYearIncomeRate.setText(JygjUtil.parerDoubleTwoPoint(data.getPercent() * 100));
        etInvestTerm.setText(data.getTerm());
        // A termType of 1 selects days and any other value selects months, matching the 1 or 2
        // sent on submit.
        rgTermType.check(data.getTermType() == 1 ? R.id.rbTermDay : R.id.rbTermMonth);
        if (!TextUtils.isEmpty(data.getStime())) {
            tvStartTime.setText(data.getStime());
        }
        int way = data.getWayType();
        // Way types outside 1..3 fall back to the first button: way 0 or 5 checks rbWay1, while
        // way 2 checks rbWay2.
        rgWayType.check(WAY_IDS[way >= 1 && way <= WAY_IDS.length ? way - 1 : 0]);
        cbActive.setChecked(data.getIsActive() == 1);
        etManageFee.setText(JygjUtil.parerDoubleTwoPoint(data.getMExpense()));
        etRebateCash.setText(data.getRCash());
        etDeductCash.setText(data.getDCash());
    }

    @OnClick({R.id.tvStartTime, R.id.btnOk})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvStartTime) {
            // The picker opens at the shown date. If that text does not parse, the exception is
            // ignored and the calendar keeps the current time.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(dayFormat.parse(tvStartTime.getText().toString()));
            } catch (Exception ignored) {
            }
            new DatePickerDialog(getActivity(), (picker, y, m, d) -> {
                // The picker's month is zero-based like Calendar's, so it passes straight to set
                // without adjustment.
                calendar.set(y, m, d);
                tvStartTime.setText(dayFormat.format(calendar.getTime()));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            return;
        }
        String name = etProductName.getText().toString();
        String amount = etInvestAmount.getText().toString();
        String percent = etYearIncomeRate.getText().toString();
        // Any selection other than the day button, including no selection, sends term type 2.
        int termType = rgTermType.getCheckedRadioButtonId() == R.id.rbTermDay ? 1 : 2;
        String term = etInvestTerm.getText().toString();
        String stime = tvStartTime.getText().toString();
        // Stays 1 when no way button is checked, because the loop only overwrites it on a match.
        int wayType = 1;
        for (int i = 0; i < WAY_IDS.length; i++) {
            if (WAY_IDS[i] == rgWayType.getCheckedRadioButtonId()) {
                wayType = i + 1;
            }
        }
        int isActive = cbActive.isChecked() ? 1 : 0;
        String mExpense = etManageFee.getText().toString();
        String rCash = etRebateCash.getText().toString();
        String dCash = etDeductCash.getText().toString();
        // An empty invest id means add, otherwise edit; either way the presenter reports back
        // through onResult.
        if (TextUtils.isEmpty(mInvestId)) {
            // This form always sends 2 as the type argument.
            mPresenter.recordInvest(mPlatformId, name, amount, percent, termType, term, stime, 2, wayType,
                    isActive, mExpense, rCash, dCash);
        } else {
            mPresenter.editRecordInvest(mInvestId, mPlatformId, name, amount, percent, termType, term, stime, 2,
                    wayType, isActive, mExpense, rCash, dCash);
        }
    }

    /**
     * Any message is toasted, whether the call succeeded or not. On success, only the two types
     * below act: each posts the value 1 under its own tag and finishes the host activity, while
     * other types do nothing.
     */
    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        if (!isSuccess) {
            return;
        }
        if ("addIvest".equals(type)) {
            EventBus.getDefault().post(1, "user_account_data_changeed_tag");
            getActivity().finish();
        } else if ("saveInvest".equals(type)) {
            EventBus.getDefault().post(1, "addRecord");
            getActivity().finish();
        }
    }

    /**
     * Requires the host activity to be a BaseActivity; with any other host the cast throws
     * ClassCastException.
     */
    @Override
    public void showLoading() {
        ((BaseActivity) getActivity()).showWaitingDialog();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) getActivity()).hideWaitingDialog();
    }

    /**
     * The type argument is ignored, so every loading request shows the same waiting dialog.
     */
    @Override
    public void showLoadingDialog(int type) {
        showLoading();
    }

    @Override
    public void hideLoadingDialog(int type) {
        hideLoading();
    }

    /**
     * Callbacks of the shared contract that this form leaves empty.
     */
    @Override
    public void onHomeInvestAssets(AccountPlatformLogParent investData) {
    }

    @Override
    public void onPlatformLogList(int type, List<PlatformLogData> data, boolean isRefresh) {
    }

    @Override
    public void onCalendarData(Date date, CalendarTagData calendarTagData, String monthStr) {
    }

    @Override
    public void onDayDetailData(DayDetailData detailData, String dateStr) {
    }

    @Override
    public void onPlatformDetail(PlatformDetail platformDetail) {
    }

    @Override
    public void onPlatformConstans(List<PlatformData> platformDataList) {
    }
}
