/*
 * Shows the type 2 investment-log list, the pager's second tab. It receives pages from the parent
 * through onPlatformList and reports getType and getCurrentPage back for the next load-more
 * request. It uses a smooth-scrolling layout manager and stays off the event bus.
 */
package com.syvavex.app.account.fra;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.common.lib.base.BaseFragment;
import com.common.lib.widget.recyclerView.SmoothScrollLinearLayoutManager;
import com.syvavex.app.R;
import com.syvavex.app.account.adapter.AccountTimeAdapter;
import com.syvavex.app.model.PlatformLogData;

import java.util.List;

public class AccountTimeLineFragment extends BaseFragment implements AccountParentFragment.OnPlatformResultListener {

    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;

    private AccountTimeAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initView(View view) {
        mRecyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(getActivity()));
        mAdapter = new AccountTimeAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // The adapter is bound before setEmptyView so the empty layout can be inflated into this
        // RecyclerView.
        mAdapter.setEmptyView(R.layout.view_account_no_data);
    }


    @Override
    public void setData(Object data) {

    }

    /**
     * Next page to request; it starts at 1 and moves to 2 after the first non-empty refresh.
     */
    int currentPage = 1;

    @Override
    public void onPlatformList(List<PlatformLogData> platformLogData,boolean isRefresh) {
        if (platformLogData != null&& platformLogData.size()>0) {
            // Example: a refresh with rows sets 2, then two non-empty load-mores give 3 and then
            // 4; an empty reply leaves the count unchanged.
            currentPage = isRefresh ? 2 : currentPage + 1;
            if (isRefresh)
                mAdapter.setNewData(platformLogData);
            else
                mAdapter.addData(platformLogData);
        } else {
            // An empty reply clears the list only on refresh or before any data has arrived; an
            // empty load-more keeps the rows already shown.
            if (currentPage == 1 || isRefresh) {
                mAdapter.setNewData(null);
            }
        }
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getType() {
        return 2;
    }

}
