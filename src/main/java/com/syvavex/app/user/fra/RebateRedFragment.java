/*
 * Lists paid-out rebates below a header that shows the withdrawable cash and a withdraw button.
 * Refresh resets currentPage to 1 and load-more keeps it; both call getRebateRedList. onRebateRed
 * fills the header only for page 1, replaces or appends rows, and advances the page. The button
 * reads totalCash from that page-1 response to decide whether to ask the presenter for a
 * withdrawal. Loading state drives the host activity's waiting dialog, and presenter results are
 * shown as toasts.
 */
package com.syvavex.app.user.fra;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.lib.base.BaseActivity;
import com.common.lib.base.BaseRefreshListFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.common.lib.widget.supertv.SuperButton;
import com.syvavex.app.R;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.ServerLink;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.user.adapter.RebateRedAdapter;
import com.syvavex.app.user.di.component.DaggerUserComponent;
import com.syvavex.app.user.di.module.UserModule;
import com.syvavex.app.user.mvp.contract.UserContract;
import com.syvavex.app.user.mvp.presenter.UserPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class RebateRedFragment extends BaseRefreshListFragment<UserPresenter, RebateLog, RebateRedAdapter> implements UserContract.View{

    private int currentPage = 1;
    /**
     * Withdrawable amount parsed from the latest page-1 response. It stays 0 until one arrives, so
     * an early click only shows a toast.
     */
    private double totalCash = 0;
    /**
     * Filled by initHeaderView when the header is inflated. onRebateRed writes to it on page 1.
     */
    private TextView canWithdrawMoney;
    private SuperButton rebateStatus;

    @Override
    protected View getRecyclerHeaderView() {
        // Inflated against the recycler's parent for layout params, without attaching, then wired
        // up before it is returned.
        View headerView = getLayoutInflater().inflate(R.layout.view_mine_rebate_of_red_of_header, (ViewGroup) mRecyclerView.getParent(), false);
        initHeaderView(headerView);
        return headerView;
    }

    private void initHeaderView(View headerView){
        canWithdrawMoney = headerView.findViewById(R.id.canWithdrawMoney);
        rebateStatus = headerView.findViewById(R.id.rebateStatus);
        rebateStatus.setOnClickListener(v -> {
            // A positive balance sends an applyCash request. Otherwise the click only shows a
            // toast, and no request is made.
            if(totalCash > 0){
                mPresenter.applyCash();
            } else {
                ToastUtils.showShort("申请成功，正在审核中");
            }
        });
    }
    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void initView(@Nullable View container){
        super.initView(container);
        // Triggers onRefresh, which loads page 1 and, with it, the header balance.
        mRefreshLayout.autoRefresh();
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        request();
    }

    private void request(){
        mPresenter.getRebateRedList(currentPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        currentPage = 1;
        request();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutMananger() {
        return createNewLinearLayoutManager();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Both loading methods cast the host to BaseActivity, so this fragment must be placed in one.
     */
    @Override
    public void showLoading() {
        ((BaseActivity)getActivity()).showWaitingDialog();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity)getActivity()).hideWaitingDialog();
        mRefreshLayout.finishRefresh();
        // Refresh and load-more are both finished, whichever one was running.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {
        // Every presenter result, success or failure, is shown only through its message; type and
        // code are ignored.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onWxLoginSuccess(UserInfo userInfo) {

    }

    @Override
    public void onServerLink(@Nullable ServerLink info) {

    }

    @Override
    public void onRebateRed(@Nullable RebateRedInfo info) {
        if(info != null){
            List<RebateLog> logs = info.getList();
            if(currentPage == 1){
                // The balance text is shown as received and then parsed. "12.50" gives 12.5 and
                // enables the button, while "0.00" disables it. Text that is not a number makes
                // parseDouble throw.
                canWithdrawMoney.setText(info.getTotal_cash());
                totalCash = Double.parseDouble(info.getTotal_cash());
                if(totalCash > 0){
                    rebateStatus.setEnabled(true);
                } else {
                    rebateStatus.setEnabled(false);
                }
                if(logs == null || logs.size() == 0){
                    showStatusEmpty();
                } else {
                    mAdapter.setNewData(logs);
                }
            } else if (logs != null) {
                mAdapter.addData(logs);
            }
            // fewer than a full page (10) means there is nothing more to load
            if(logs == null || logs.size() < 10){
                // A page with fewer than 10 rows, or a null list, marks load-more as finished.
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Incremented outside the null check, so a null response still moves the next request on
        // by one page.
        currentPage ++ ;
    }

    @Override
    public void onRebateDoing(@Nullable List<RebateLog> logs) {

    }

    @Override
    public void onBackedInvestList(@Nullable List<BackedInvestLog> logs) {

    }

    @Override
    public void onMineInfo(@Nullable MineInfo info) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // UserModule gets this fragment as its view, so onRebateRed and onResult arrive here.
        DaggerUserComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectRebateRed(this);
    }
}
