/*
 * Shows the user's backed-investment records as a paged pull-to-refresh list and opens a detail
 * route when a row is tapped. A pull-to-refresh resets currentPage to 1, while load-more keeps it.
 * Both go through request() to the presenter, which answers in onBackedInvestList; that method
 * replaces or appends rows, advances the page and decides whether more pages exist. hideLoading
 * ends whichever animation is running. The other UserContract.View callbacks are empty because
 * this contract is shared with other user screens.
 */
package com.syvavex.app.user.fra;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.base.BaseRefreshListFragment;
import com.common.lib.di.component.AppComponent;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.ServerLink;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.user.adapter.MineBackedInvestAdapter;
import com.syvavex.app.user.di.component.DaggerUserComponent;
import com.syvavex.app.user.di.module.UserModule;
import com.syvavex.app.user.mvp.contract.UserContract;
import com.syvavex.app.user.mvp.presenter.UserPresenter;
import com.meiyou.router.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class BackedInvestFragment extends BaseRefreshListFragment<UserPresenter, BackedInvestLog, MineBackedInvestAdapter> implements UserContract.View {

    /**
     * Next page to ask the presenter for. It is 1 after a refresh and grows by one after each list
     * result, so it names the page after the last one delivered.
     */
    private int currentPage = 1;

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    protected boolean isShowLine() {
        return true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        request();
    }

    private void request(){
        mPresenter.getBackedInvestList(currentPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resetting before the request makes onBackedInvestList treat the answer as page 1, so it
        // replaces the rows instead of appending to them.
        currentPage = 1;
        request();
    }

    @Override
    public void initView(@Nullable View container){
        super.initView(container);
        // Starting a refresh here calls onRefresh, so page 1 loads as soon as the view is built.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected boolean isEnableLoadMore() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutMananger() {
        return createNewLinearLayoutManager();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onResult(String type, boolean isSuccess, String msg, int code) {

    }


    @Override
    public void onWxLoginSuccess(UserInfo userInfo) {

    }

    @Override
    public void onServerLink(@Nullable ServerLink info) {

    }

    @Override
    public void onRebateRed(@Nullable RebateRedInfo info) {

    }

    @Override
    public void onRebateDoing(@Nullable List<RebateLog> logs) {

    }

    @Override
    public void onBackedInvestList(@Nullable List<BackedInvestLog> logs) {
        // Page 1 either replaces the adapter contents or shows the empty state. Later pages are
        // appended, and a null later page adds nothing.
        if(currentPage == 1){
            if(logs == null || logs.size() == 0){
                showStatusEmpty();
            } else {
                mAdapter.setNewData(logs);
            }
        } else if (logs != null) {
            mAdapter.addData(logs);
        }
        // Incremented even when logs is null or empty. For example, after page 2 arrives, the next
        // load-more asks for page 3.
        currentPage ++ ;
        // fewer than a full page (10) means there is nothing more to load
        if(logs == null || logs.size() < 10){
            // A page of 4 rows ends load-more. A full page of 10 leaves it on, and the following
            // empty page then ends it.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onMineInfo(@Nullable MineInfo info) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BackedInvestLog product = mAdapter.getItem(position);
        if(product != null){
            // The item's id is passed as the investid query parameter of the detail route.
            Router.getInstance().run("meiyou:///platformdetail?investid=" + product.getId());
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // UserModule gets this fragment as its view, so the presenter's callbacks land here.
        DaggerUserComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectBacked(this);
    }
}
