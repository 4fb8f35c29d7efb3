/*
 * Shows the detail of one investment record. Jet injects the invest id, initView builds the
 * product list and calls request(), and the presenter answers through onPlatformDetail, which
 * fills the summary views, picks the rebate layout and replaces the list. Tapping a row whose
 * status is 0 opens a repayment-way dialog whose callbackListener sends modifyStatus; keys "3" and
 * "4" pass through an amount dialog first. onResult then patches that row and reloads. Any result
 * or addRecord event sets isChangeStatus, so leaving the screen broadcasts that account data
 * changed.
 */
package com.syvavex.app.account.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.common.lib.widget.recyclerView.SmoothScrollLinearLayoutManager;
import com.common.lib.widget.supertv.SuperButton;
import com.syvavex.app.R;
import com.syvavex.app.account.adapter.PlatformDetailLogAdapter;
import com.syvavex.app.account.di.component.DaggerAccountComponent;
import com.syvavex.app.account.di.module.AccountModule;
import com.syvavex.app.account.dialog.GetRebateDialog;
import com.syvavex.app.account.dialog.PlatformDetailAmountDialog;
import com.syvavex.app.account.dialog.PlatformDetailRepaymentWayDialog;
import com.syvavex.app.account.dialog.PlatformSettingDialog;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.account.mvp.contract.AccountContract;
import com.syvavex.app.account.mvp.presenter.AccountPresenter;
import com.syvavex.app.db.model.PlatformData;
import com.syvavex.app.model.AccountPlatformLogParent;
import com.syvavex.app.model.CalendarTagData;
import com.syvavex.app.model.DayDetailData;
import com.syvavex.app.model.PlatformDetail;
import com.syvavex.app.model.PlatformLogData;
import com.syvavex.app.model.PlatformLogProduct;
import com.syvavex.app.util.CallbackListener;
import com.syvavex.app.util.JygjUtil;
import com.syvavex.app.util.UIUtil;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;
import com.meiyou.router.Router;
import com.robinhood.ticker.TickerView;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlatformDetailActivity extends BaseActivity<AccountPresenter> implements AccountContract.View {

    /**
     * Status written into the row at modifyPosition when the presenter reports a successful
     * setStatus; a value of -1 skips the follow-up reload.
     */
    private int modifyValue;
    /**
     * Row index copied from position at the moment a status request is sent, so onResult patches
     * the row the request was made for.
     */
    private int modifyPosition;
    /**
     * Filled by Jet.bind from the "investid" intent extra. It is passed to every platformDetail
     * request and forwarded to the record screen.
     */
    @JIntent("investid")
    String mInvestId;
    /**
     * Latest info block from onPlatformDetail. It stays null until the first load, which is why
     * handlePopuEvent and the btnOk click check it.
     */
    PlatformLogData platformLogData;
    private PlatformSettingDialog platformSettingDialog;

    @BindView(R.id.waitGetIntrestAndPrincipal)
    TickerView waitGetIntrestAndPrincipal;
    @BindView(R.id.waitGetPrincipal)
    TextView waitGetPrincipal;
    @BindView(R.id.waitGetIntrest)
    TextView waitGetIntrest;
    @BindView(R.id.waitYearRate)
    TextView waitYearRate;
    @BindView(R.id.manageFee)
    TextView manageFee;
    @BindView(R.id.rebateReward)
    TextView rebateReward;
    @BindView(R.id.discountReward)
    TextView discountReward;
    @BindView(R.id.productDateInfo)
    TextView productDateInfo;
    @BindView(R.id.backMoneyAlarm)
    TextView backMoneyAlarm;
    @BindView(R.id.backedIntrestAndPrincipal)
    TextView backedIntrestAndPrincipal;
    @BindView(R.id.notBackIntrestAndPrincipal)
    TextView notBackIntrestAndPrincipal;

    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.getedRebateLayout)
    LinearLayout getedRebateLayout;
    @BindView(R.id.waitGetIntrestAndPrincipalOther)
    TickerView waitGetIntrestAndPrincipalOther;
    @BindView(R.id.getedRebate)
    TickerView getedRebate;
    @BindView(R.id.getRebate)
    LinearLayout getRebate;

    private PlatformDetailLogAdapter mAdapter;
    private PlatformLogProduct product;

    private PlatformDetailAmountDialog amountDialog;
    @BindView(R.id.waitGetIntrestAndPrincipalKey)
    TextView waitGetIntrestAndPrincipalKey;
    @BindView(R.id.btnOk)
    SuperButton btnOk;
    private PlatformDetailRepaymentWayDialog repaymentWayDialog;
    /**
     * Adapter index of the last tapped item, read by callbackListener when it sends a status
     * change.
     */
    private int position;
    private GetRebateDialog rebateDialog;
    private TitleDialog safeDeleteDialog;
    /**
     * Set on any presenter result or addRecord event; onBackPressed posts the data-changed event
     * only when it is true.
     */
    private boolean isChangeStatus = false;

    /**
     * Receives the repayment-way choice for the current product. Keys "3" and "4" open the amount
     * dialog, seeded with the key, the product amount and value; its callback sends the chosen
     * value as the status and keeps its key for modifyValue. Any other key is sent straight as the
     * status, with value kept for modifyValue.
     */
    private CallbackListener callbackListener = new CallbackListener() {
        @Override
        public void onClickWithTag(String key, String value) {
            if ("3".equals(key) || "4".equals(key)) {
                // Created once. Its callback reads product and position only when it fires, so it
                // acts on the item tapped last.
                if (amountDialog == null) {
                    amountDialog = new PlatformDetailAmountDialog(PlatformDetailActivity.this, (mkey, mvalue) -> {
                        mPresenter.modifyStatus(product.getId(), Integer.parseInt(mvalue), "");
                        modifyPosition = position;
                        modifyValue = Integer.valueOf(mkey);
                    });
                }
                amountDialog.setData(Integer.valueOf(key), product.getAmount(),value);
                amountDialog.show();
            } else {
                // Integer.valueOf throws NumberFormatException for a non-numeric key or value, so
                // the dialog must pass integer strings.
                mPresenter.modifyStatus(product.getId(), Integer.valueOf(key), "");
                modifyPosition = position;
                modifyValue = Integer.valueOf(value);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_platform_detail;
    }

    @Override
    protected void beforeSetOnCotentView() {
        // Injects the @JIntent fields from the launching intent before the content view is set, so
        // mInvestId is ready when initView calls request().
        Jet.bind(this);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the account injection graph with this activity as the view of AccountModule,
        // which supplies mPresenter.
        DaggerAccountComponent
                .builder()
                .appComponent(appComponent)
                .accountModule(new AccountModule(this))
                .build()
                .injectPlatformDetail(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(Color.WHITE, 28);
        // With nested scrolling and focus turned off, the list neither scrolls on its own inside
        // the page nor takes focus.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));
        mAdapter = new PlatformDetailLogAdapter();

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mRecyclerView.setFocusable(false);
        // Records the tapped row. Only rows with status 0 open the repayment-way dialog, which is
        // created once and reused.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            this.position = position;
            product = mAdapter.getItem(position);
            if (product.getStatus() == 0) {
                if (repaymentWayDialog == null) {
                    repaymentWayDialog = new PlatformDetailRepaymentWayDialog(this, callbackListener);
                }
                repaymentWayDialog.show();
            }
        });
        request();
    }

    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {
        ToastUtils.showShort(msg);
        isChangeStatus = true;
        if ("setStatus".equals(type) && isSuccess) {
            PlatformLogProduct logProduct = mAdapter.getItem(modifyPosition);
            logProduct.setStatus(modifyValue);
            mAdapter.notifyItemChanged(modifyPosition);
            if (modifyValue != -1) {
                //重新的刷数据
                mPresenter.platformDetail(mInvestId);
            }
        }else if("delInvest".equals(type) && isSuccess){
            onBackPressed();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void showLoading() {
        showStatusLoading();
    }

    @Override
    protected void OnMutipleStatusRetry(View view) {
        // Retry from the status layout just reloads the detail.
        request();
    }

    /**
     * The page's only loader; initView, retry and addRecord all go through it.
     */
    private void request() {
        mPresenter.platformDetail(mInvestId);
    }

    @Override
    public void hideLoading() {
        showStatusContent();
    }

    @Override
    public void onHomeInvestAssets(AccountPlatformLogParent platformParent) {

    }

    @Override
    public void onPlatformConstans(List<PlatformData> platformConstants) {

    }

    @Override
    public void onCalendarData(Date currentServerDate, CalendarTagData data, String date) {

    }

    @Override
    protected int getToolbarRightImage() {
        return R.drawable.pdt_detail_edit;
    }

    @Override
    public void onDayDetailData(DayDetailData dayDetailData, String date) {

    }

    @Override
    protected void onRightBtnClick(View view) {
        // The settings dialog is made once, and each key it returns goes to handlePopuEvent.
        if (platformSettingDialog == null) {
            platformSettingDialog = new PlatformSettingDialog(this, (key, value) -> handlePopuEvent(key));
        }
        platformSettingDialog.show();
    }

    /**
     * Runs when an event tagged "addRecord" is delivered. The int payload is ignored and the page
     * reloads.
     */
    @Subscriber(tag = "addRecord")
    public void addRecord(int type) {
        isChangeStatus = true;
        request();
    }

    @Override
    public void showLoadingDialog(int type) {
        showWaitingDialog();
    }

    @Override
    public void hideLoadingDialog(int type) {
        hideWaitingDialog();
    }

    @Override
    public void onBackPressed() {
        // Finishes through the superclass first, then posts 1 under
        // "user_account_data_changeed_tag" only if something changed here.
        super.onBackPressed();
        if (isChangeStatus) {
            EventBus.getDefault().post(1, "user_account_data_changeed_tag");
        }
    }

    @Override
    public void onPlatformLogList(int type, List<PlatformLogData> products, boolean isRefresh) {

    }

    @Override
    public void onPlatformDetail(PlatformDetail detail) {
        // A null detail leaves the screen untouched; a null info block still lets the list update
        // below.
        if (detail != null) {
            platformLogData = detail.getInfo();
            if (platformLogData != null) {
                // Status 2 hides the right toolbar button, so neither delete nor record editing is
                // offered.
                rightSide.setVisibility(platformLogData.getStatus() == 2 ? View.GONE : View.VISIBLE);
                titleView.setText(platformLogData.getName());
                btnOk.setText("去往" + platformLogData.getPName());
                waitGetIntrestAndPrincipal.setText(platformLogData.getCollectAmount());
                waitGetPrincipal.setText(platformLogData.getAmount());
                waitGetIntrest.setText(platformLogData.getCollectInterest());
                // percent is scaled by 100 before formatting, so a stored 0.085 is formatted from
                // 8.5 and gets a "%" suffix.
                waitYearRate.setText(JygjUtil.parerDoubleTwoPoint(platformLogData.getPercent() * 100) + "%");
                manageFee.setText(JygjUtil.parerDoubleTwoPoint(platformLogData.getMExpense()));
                rebateReward.setText(platformLogData.getRCash());
                discountReward.setText(platformLogData.getDCash());
                //回款金额
                backedIntrestAndPrincipal.setText(platformLogData.getGetAmount());
                //待回款金额
                notBackIntrestAndPrincipal.setText(platformLogData.getSurplusAmount());
                //检查是否有返利
                if (platformLogData.getFanliAmount() > 0) {
                    // A positive fanliAmount hides the claim button and the main ticker with its
                    // label, and shows the collected amount in the other ticker next to the rebate
                    // amount.
                    getRebate.setVisibility(View.GONE);
                    getedRebateLayout.setVisibility(View.VISIBLE);
                    waitGetIntrestAndPrincipalKey.setVisibility(View.GONE);
                    waitGetIntrestAndPrincipal.setVisibility(View.GONE);
                    waitGetIntrestAndPrincipalOther.setText(platformLogData.getCollectAmount());
                    getedRebate.setText(JygjUtil.parerDoubleTwoPoint(platformLogData.getFanliAmount()));
                } else {
                    // isActive 1 with isFanli not 1 offers the getRebate button. isFanli 1 shows
                    // the same rebate layout as the branch above, even when fanliAmount is 0 or
                    // less. Inactive records show no claim button.
                    if (platformLogData.getIsActive() == 1) {
                        if (platformLogData.getIsFanli() != 1) {
                            getRebate.setVisibility(View.VISIBLE);
                            waitGetIntrestAndPrincipal.setText(platformLogData.getCollectAmount());
                        } else {
                            getRebate.setVisibility(View.GONE);
                            getedRebateLayout.setVisibility(View.VISIBLE);
                            waitGetIntrestAndPrincipalKey.setVisibility(View.GONE);
                            waitGetIntrestAndPrincipal.setVisibility(View.GONE);
                            waitGetIntrestAndPrincipalOther.setText(platformLogData.getCollectAmount());
                            getedRebate.setText(JygjUtil.parerDoubleTwoPoint(platformLogData.getFanliAmount()));
                        }
                    } else {
                        getRebate.setVisibility(View.GONE);
                    }
                }
                backMoneyAlarm.setText("回款提醒：" + platformLogData.getRtime());
                productDateInfo.setText(platformLogData.getDesc());
            }
            List<PlatformLogProduct> productList = detail.getList();
            // Replaces the whole list with the server list on every load, so rows patched in
            // onResult are superseded by the reload.
            mAdapter.setNewData(productList);
        }
    }

    @Override
    public void onPlatformLogData(PlatformLogData data) {

    }

    @OnClick({R.id.getRebate, R.id.btnOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getRebate:
                // The rebate dialog fragment is created once and reused across clicks.
                if (rebateDialog == null) {
                    rebateDialog = new GetRebateDialog();
                }
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (!rebateDialog.isAdded()) {
                    //Fragment不能重复添加
                    fragmentTransaction.add(rebateDialog, "fragment_name");
                }
                fragmentTransaction.show(rebateDialog);
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state is saved, where commit would throw.
                fragmentTransaction.commitAllowingStateLoss();

                break;
            case R.id.btnOk:
                // Before the first detail load there is no URL, so the tap does nothing.
                if (platformLogData != null) {
                    UIUtil.goWebUI(platformLogData.getUrl());
                }
                break;
        }
    }

    private void handlePopuEvent(String key) {
        // Both menu actions need the info record, so the menu works only after details arrive.
        if (platformLogData == null) {
            ToastUtils.showShort("正在请求数据中");
            return;
        }
        // Key "0" asks for confirmation and deletes on "yes"; a successful delete comes back to
        // onResult as delInvest and closes the screen. Any other key routes to the record screen.
        if ("0".equals(key)) {
            if (safeDeleteDialog == null) {
                // Built once; its callback reads platformLogData when confirmed, so it deletes the
                // record currently shown.
                safeDeleteDialog = new TitleDialog.Builder(this).setCallback((keyChild, valueChild) -> {
                    if ("yes".equals(keyChild)) {
                        mPresenter.deleteRecordInvest(platformLogData.getId());
                    }
                }).setTitle("确认删除").setContent("是否确定删除?").build();
            }
            safeDeleteDialog.show();
        } else {
            // The query names match PlatformRecordActivity's intent constants, so Jet there fills
            // the platform id, the name and the invest id.
            Router.getInstance().run("meiyou:///login/platformrecord?platformid=" + platformLogData.getPId() + "&" +
                    "platformname=" + platformLogData.getPName() + "&" +
                    "investid=" + mInvestId);
        }
    }

}
