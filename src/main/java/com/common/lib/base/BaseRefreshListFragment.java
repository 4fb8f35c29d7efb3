/*
 * List screen base: the subclass picks the presenter P, the row type T and the adapter A, and this
 * class wires them into a SmartRefreshLayout around a RecyclerView. The subclass answers onRefresh
 * and onLoadMore from the listener interfaces and puts rows into mAdapter. Adding rows brings the
 * list back from the empty status through the adapter observer. Everything is set up in initView,
 * after the lib_refresh_list layout is inflated.
 */
package com.common.lib.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syvavex.app.R;

import java.lang.reflect.ParameterizedType;

/**
 * A pull-to-refresh list (layout lib_refresh_list). initView creates mAdapter from the third type
 * argument (public no-arg constructor), adds getRecyclerHeaderView as its header, and listens for
 * refresh, load-more (when isEnableLoadMore) and item clicks. showStatusEmpty covers the list
 * (header included) until rows arrive.
 */
public abstract class BaseRefreshListFragment<P, T, A extends BaseQuickAdapter<T, ? extends BaseViewHolder>> extends BaseFragment<P>
        implements OnRefreshListener, OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * mRefreshLayout, mRecyclerView and mAdapter are all null until initView runs from
     * onCreateView.
     */
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected A mAdapter;

    /**
     * Called once per initView; returning createNewLinearLayoutManager() gives a plain vertical
     * list.
     */
    protected abstract RecyclerView.LayoutManager getLayoutMananger();

    @Override
    protected int getLayoutId() {
        return R.layout.lib_refresh_list;
    }

    /**
     * Added once as the adapter's header, so it scrolls with the rows.
     */
    protected View getRecyclerHeaderView() {
        return null;
    }

    /**
     * When true, a vertical divider decoration using lib_divider is drawn between rows.
     */
    protected boolean isShowLine() {
        return false;
    }

    /**
     * The load-more listener is always attached, but false disables the footer gesture so it never
     * fires.
     */
    protected boolean isEnableLoadMore() {
        return true;
    }

    /**
     * A fresh instance per call, because a LayoutManager can serve only one RecyclerView.
     */
    protected RecyclerView.LayoutManager createNewLinearLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(View root) {
        mRefreshLayout = root.findViewById(R.id.lib_refresh);
        mRecyclerView = root.findViewById(R.id.lib_recycler);
        mRecyclerView.setLayoutManager(getLayoutMananger());
        if (isShowLine()) {
            DividerItemDecoration line = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            line.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lib_divider));
            mRecyclerView.addItemDecoration(line);
        }
        try {
            // Reads the type arguments of the direct superclass, so the concrete class must extend
            // this one directly with real types. For example, class NewsFragment extends
            // BaseRefreshListFragment<NewsPresenter, News, NewsAdapter> gives index 2,
            // NewsAdapter.class.
            Class<A> cls = (Class<A>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[2];
            mAdapter = cls.newInstance();
        } catch (Exception e) {
            // Any failure, such as an intermediate generic subclass, an abstract adapter or a
            // missing public no-arg constructor, surfaces here with its cause.
            throw new IllegalStateException("adapter needs a public no-arg constructor", e);
        }
        // Attaches the adapter to the RecyclerView before the observer and header are added.
        mAdapter.bindToRecyclerView(mRecyclerView);
        // Rows arriving after showStatusEmpty bring the list back.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // An empty data list leaves the current status as it is.
                if (!mAdapter.getData().isEmpty()) showStatusContent();
            }
        });
        View header = getRecyclerHeaderView();
        if (header != null) mAdapter.addHeaderView(header);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setRefreshHeader(getRefreshHeader());
        mRefreshLayout.setRefreshFooter(getRefreshFooter());
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Applied last, after both listeners are set.
        mRefreshLayout.setEnableLoadMore(isEnableLoadMore());
    }
}
