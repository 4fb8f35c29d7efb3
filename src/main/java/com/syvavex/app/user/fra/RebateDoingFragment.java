/*
 * Lists rebates that are still in progress, page by page, below a fixed header view. Refresh
 * resets currentPage to 1 and load-more keeps it; both call getRebateDoingList. The presenter
 * answers in onRebateDoing, which replaces or appends rows, advances the page and ends load-more
 * when a page comes back short. Only that list callback does work here; the rest of the shared
 * contract is left empty.
 */
package com.syvavex.app.user.fra;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.base.BaseRefreshListFragment;
import com.common.lib.di.component.AppComponent;
import com.syvavex.app.R;
import com.syvavex.app.model.BackedInvestLog;
import com.syvavex.app.model.MineInfo;
import com.syvavex.app.model.RebateLog;
import com.syvavex.app.model.RebateRedInfo;
import com.syvavex.app.model.ServerLink;
import com.syvavex.app.model.UserInfo;
import com.syvavex.app.user.adapter.RebateDoingdapter;
import com.syvavex.app.user.di.component.DaggerUserComponent;
import com.syvavex.app.user.di.module.UserModule;
import com.syvavex.app.user.mvp.contract.UserContract;
import com.syvavex.app.user.mvp.presenter.UserPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class RebateDoingFragment extends BaseRefreshListFragment<UserPresenter, RebateLog, RebateDoingdapter> implements UserContract.View{

    /**
     * Page requested next. It is 1 after a refresh and is advanced by every onRebateDoing result.
     */
    private int currentPage = 1;


    @Override
    protected View getRecyclerHeaderView() {
        // Inflated against the recycler's parent so it gets the right layout params, but not
        // attached here (false).
        return getLayoutInflater().inflate(R.layout.view_mine_rebate_of_doing_of_header, (ViewGroup) mRecyclerView.getParent(), false);
    }

    @Override
    public void initView(@Nullable View container){
        super.initView(container);
        // Triggers onRefresh, which loads page 1 as soon as the view exists.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void setData(@Nullable Object data) {
    }



    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        request();
    }

    private void request(){
        mPresenter.getRebateDoingList(currentPage);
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

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.finishRefresh();
        // Both animations are finished because either a refresh or a load-more may be the call
        // that just ended.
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
        // Page 1 replaces the rows or shows the empty state. A later page is appended only when it
        // is not null.
        if(currentPage == 1){
            if(logs == null || logs.size() == 0){
                showStatusEmpty();
            } else {
                mAdapter.setNewData(logs);
            }
        } else if (logs != null) {
            mAdapter.addData(logs);
        }
        // Advances even on a null or empty result. For example, after page 1 returns 10 rows, the
        // next load-more asks for page 2.
        currentPage ++ ;
        // fewer than a full page (10) means there is nothing more to load
        if(logs == null || logs.size() < 10){
            // A page with fewer than 10 rows, or none at all, marks load-more as finished, so the
            // user cannot pull for more.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void onBackedInvestList(@Nullable List<BackedInvestLog> logs) {

    }

    @Override
    public void onMineInfo(@Nullable MineInfo info) {

    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // UserModule is bound to this fragment, so onRebateDoing receives the presenter's results.
        DaggerUserComponent
                .builder()
                .appComponent(appComponent)
                .userModule(new UserModule(this))
                .build()
                .injectRebateDoing(this);
    }
}
