/*
 * Shows the type 1 investment-log list for the parent account screen. The parent pushes each page
 * of results in through onPlatformList, and reads getType and getCurrentPage back to build the
 * next load-more request. currentPage is the next page to fetch: a refresh restarts paging and a
 * non-empty load-more advances it.
 */
package com.syvavex.app.account.fra;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.lib.base.BaseFragment;
import com.syvavex.app.R;
import com.syvavex.app.account.adapter.RebateLogAdapter;
import com.syvavex.app.model.PlatformLogData;

import java.util.List;

public class AccountFragment extends BaseFragment implements AccountParentFragment.OnPlatformResultListener {

    @BindView(R.id.recycler_list)
    RecyclerView mRecyclerView;

    private RebateLogAdapter mAdapter;

    int currentPage=1;

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    public void initView(View view) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(true);
        mAdapter=new RebateLogAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The adapter is bound before setEmptyView so the empty layout, given by id, can be
        // inflated into this RecyclerView.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        mAdapter.setEmptyView(R.layout.view_account_no_data);
    }

    @Override
    public void setData(Object data) {

    }


    @Override
    public void onPlatformList(List<PlatformLogData> platformLogData,boolean isRefresh) {
        if (platformLogData != null&& platformLogData.size()>0) {
            // Example: a refresh with rows sets 2; a later load-more with rows moves 2 to 3; an
            // empty load-more leaves 3 and keeps the list.
            currentPage=isRefresh?2:currentPage+1;
            if (isRefresh)
                mAdapter.setNewData(platformLogData);
            else
                mAdapter.addData(platformLogData);
        }else {
            // An empty reply clears the list only on refresh or before any page has loaded, which
            // brings up the empty view.
            if (currentPage==1||isRefresh) {
                mAdapter.setNewData(null);
            }
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }
}
