/*
 * Form for recording an investment against one platform. The platform id arrives in the arguments,
 * and the OK button is enabled only while both the amount and the annual-rate fields hold text. A
 * click sends both strings to the presenter's recordInvest, and every contract callback from the
 * presenter is left empty here.
 */
package com.syvavex.app.account.fra;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.lib.base.BaseFragment;
import com.common.lib.di.component.AppComponent;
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

import java.util.Date;
import java.util.List;

public class PlatformRecordCurrentFragment extends BaseFragment<AccountPresenter> implements AccountContract.View {

    @BindView(R.id.etInvestAmount)
     XEditText etInvestAmount;
    @BindView(R.id.etYearIncomeRate)
     XEditText etYearIncomeRate;
    @BindView(R.id.btnOk)
    SuperButton btnOk;

    /**
     * Platform id from the arguments; it is sent as the first argument of recordInvest.
     */
    private String mPlatformId;

    /**
     * Stores the id under "platformid", the key that setupArguments reads back into mPlatformId.
     */
    public static PlatformRecordCurrentFragment newInstance(String id, PlatformLogData logData) {
        PlatformRecordCurrentFragment fragment = new PlatformRecordCurrentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("platformid", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupArguments(Bundle bundle) {
        // mPlatformId stays null if the bundle has no "platformid" entry.
        mPlatformId = bundle.getString("platformid");
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the account component with this fragment as the contract view and injects this
        // fragment through its own inject method.
        DaggerAccountComponent
                .builder()
                .appComponent(appComponent)
                .accountModule(new AccountModule(this))
                .build()
                .injectRecordCurrent(this);
    }

    @Override
    public void showStatusLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoadingDialog(int type) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideLoadingDialog(int type) {

    }

    /**
     * Results are ignored here; nothing on this screen reacts to a finished save.
     */
    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fra_platform_record_msg_current;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        // Both fields share one listener, so editing either one re-checks the pair.
        etInvestAmount.setOnXTextChangeListener(xTextChangeListener);
        etYearIncomeRate.setOnXTextChangeListener(xTextChangeListener);
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * The listener's onTextChanged recomputes the OK button's enabled state after every edit; the
     * before and after hooks do nothing.
     */
    private XEditText.OnXTextChangeListener xTextChangeListener = new XEditText.OnXTextChangeListener() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Example: an amount of "100" with an empty rate disables OK; typing "8" into the rate
            // then enables it.
            btnOk.setEnabled(checkInputValid());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Returns true only when both fields are non-empty; the text is not parsed as a number here.
     */
    private boolean checkInputValid() {

        String investAmount = etInvestAmount.getText().toString();
        if (TextUtils.isEmpty(investAmount)) {
            return false;
        }
        String investRate = etYearIncomeRate.getText().toString();
        if (TextUtils.isEmpty(investRate)) {
            return false;
        }
        return true;
    }

    @Override
    public void onPlatformLogList(int type, List<PlatformLogData> products, boolean isRefresh) {

    }

    @Override
    public void onHomeInvestAssets(AccountPlatformLogParent platformParent) {

    }

    @Override
    public void onPlatformDetail(PlatformDetail detail) {

    }

    @Override
    public void onPlatformConstans(List<PlatformData> platformConstants) {

    }

    @Override
    public void onPlatformLogData(PlatformLogData data) {

    }

    @Override
    public void onCalendarData(Date currentServerDate, CalendarTagData data, String date) {

    }

    @Override
    public void onDayDetailData(DayDetailData dayDetailData, String date) {

    }

    @OnClick(R.id.btnOk)
    public void onViewClicked() {
        // Sends the platform id and the two field strings exactly as typed; every other argument
        // is a fixed value.
        mPresenter.recordInvest(mPlatformId, null, etInvestAmount.getText().toString(),
                etYearIncomeRate.getText().toString(), 0, null, null, 1, 0, 0, null, null, null);
    }
}
