/*
 * Shows the rebate home: a header banner above a paged platform list, refreshed on first show, on
 * a sign-in change and after a successful join. Refresh calls the presenter's getRebateHomeMsg,
 * and later pages call getRebatePlatforms; the replies land in onRebateHomeMsg and
 * onRebatePlatforms, and hideLoading stops both spinners. A tap starts a two-step detail load that
 * shares detailId and detail: the first onDoingDetail reply is stored, and the second builds the
 * dialog.
 */
package com.syvavex.app.rebate.fra;

import android.app.AlertDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.base.BaseRefreshListFragment;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.syvavex.app.R;
import com.syvavex.app.model.DoingDetail;
import com.syvavex.app.model.DoingDetailItem;
import com.syvavex.app.model.RebatePlatform;
import com.syvavex.app.model.RebateTopMsg;
import com.syvavex.app.rebate.adapter.RebatePlatformAdapter;
import com.syvavex.app.rebate.di.component.DaggerRebateComponent;
import com.syvavex.app.rebate.di.module.RebateModule;
import com.syvavex.app.rebate.mvp.contract.RebateContract;
import com.syvavex.app.rebate.mvp.presenter.RebatePresenter;

import org.simple.eventbus.Subscriber;

import java.util.List;

/**
 * The REBATE tab: banner and platform pages; a tap loads the platform's doing detail (type 1, then
 * its items, type 2) and offers to join.
 */
public class RebateFragment extends BaseRefreshListFragment<RebatePresenter, RebatePlatform, RebatePlatformAdapter>
        implements RebateContract.View {

    /**
     * Set only when a page arrives, so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;
    private TextView bannerTitle;
    private TextView bannerFanli;
    /** The platform whose detail is loading or shown, and its type-1 detail once it arrived. */
    private String detailId;
    private DoingDetail detail;

    @Override
    protected View getRecyclerHeaderView() {
        // Inflated against the list's parent so it gets layout params, but not attached here; the
        // banner views are kept for onRebateHomeMsg, which needs this step to have run first.
        View header = getLayoutInflater().inflate(R.layout.view_rebate_home_header, (ViewGroup) mRecyclerView.getParent(), false);
        bannerTitle = header.findViewById(R.id.rebate_banner_title);
        bannerFanli = header.findViewById(R.id.rebate_banner_fanli);
        return header;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutMananger() {
        return createNewLinearLayoutManager();
    }

    @Override
    public void onLazyLoad() {
        // autoRefresh shows the refresh header and fires onRefresh, so the first load follows the
        // same path as a pull.
        mRefreshLayout.autoRefresh();
    }

    /** A sign-in or sign-out reloads the list, so the joined state is the new user's. */
    @Subscriber(tag = "user_login_status_change_tag")
    public void onUserLoginStatusChange(boolean isLogin) {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mPresenter.getRebateHomeMsg();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The next page after the last one shown, e.g. currentPage 2 requests page 3.
        mPresenter.getRebatePlatforms(currentPage + 1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RebatePlatform platform = mAdapter.getItem(position);
        if (platform != null) {
            detailId = platform.getId();
            // Clearing detail makes the next onDoingDetail reply count as the type-1 half for this
            // platform.
            detail = null;
            mPresenter.getDoingDetail(detailId, 1);
        }
    }

    @Override
    public void onRebateHomeMsg(RebateTopMsg result) {
        if (result != null) {
            bannerTitle.setText(result.getTitle());
            bannerFanli.setText("累计返利" + result.getTotalFanli() + "元");
        }
    }

    @Override
    public void onRebatePlatforms(List<RebatePlatform> result, int page) {
        currentPage = page;
        // Page 1 replaces the list, or shows the empty state when nothing came back; any later
        // page is appended.
        if (page == 1) {
            if (result == null || result.isEmpty()) {
                showStatusEmpty();
            } else {
                showStatusContent();
                mAdapter.setNewData(result);
            }
        } else {
            mAdapter.addData(result);
        }
        // fewer than a full page (10) means there is nothing more to load
        if (result == null || result.size() < 10) {
            // For example, a page of 4 rows ends paging, while a full page of 10 leaves it open,
            // and an empty next page then ends it.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onDoingDetail(DoingDetail data) {
        // First reply: store it as the type-1 detail and ask for the items; the dialog waits for
        // the second reply.
        if (detail == null) {
            detail = data;
            mPresenter.getDoingDetail(detailId, 2);
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append("返利: ").append(detail.getRate()).append('\n').append(detail.getDesc() == null ? "" : detail.getDesc());
        if (data.getList() != null) {
            for (DoingDetailItem item : data.getList()) {
                text.append('\n').append(item.getTitle()).append(": 投资").append(item.getAmount()).append("元 ")
                        .append(item.getTerm()).append(" 返").append(item.getFanli()).append("元");
            }
        }
        // Copied so that the join button targets the platform this dialog shows, even if a later
        // tap changes detailId.
        String id = detailId;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(detail.getName())
                .setMessage(text)
                .setNegativeButton("关闭", null);
        // An already joined platform gets only the close button.
        if (detail.getIsAttend() != 1) {
            builder.setPositiveButton("参加", (dialog, which) -> mPresenter.joinActivity(id));
        }
        builder.show();
    }

    /**
     * Every message is toasted; a successful join reloads the list so the platform shows as joined.
     */
    @Override
    public void onResult(String key, boolean isOk, String msg, int errorCode) {
        ToastUtils.showShort(msg);
        if ("attend".equals(key) && isOk) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Both spinners are stopped because the same hideLoading follows a refresh and a load-more
        // alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the component with a module bound to this fragment as its view, then injects
        // mPresenter.
        DaggerRebateComponent.builder()
                .appComponent(appComponent)
                .rebateModule(new RebateModule(this))
                .build()
                .injectRebateHome(this);
    }
}
