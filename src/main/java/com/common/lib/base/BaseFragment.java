/*
 * Base fragment that builds and binds its view, then starts the subclass's first load only once
 * the fragment is really shown. mRoot links onCreateView to lazyLoad and statusView. It is null
 * until the view is built, which holds back both the lazy load and the status lookup.
 * setUserVisibleHint and onResume each try lazyLoad, and whichever finds all conditions met first
 * fires it. mLazyLoaded is never cleared, so onLazyLoad runs at most once per fragment instance.
 */
package com.common.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.lib.di.component.AppComponent;
import com.common.lib.util.ArmsUtils;
import com.common.lib.widget.MultipleStatusView;
import com.common.lib.widget.RefreshTipView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.syvavex.app.R;

import javax.inject.Inject;

import butterknife.ButterKnife;
import org.simple.eventbus.EventBus;

/**
 * onCreate: setupArguments(getArguments()), setupFragmentComponent (injects mPresenter), EventBus
 * registration when useEventBus (default true). onCreateView: root from getLayoutId or
 * onWrapperView, ButterKnife, initView(root). onLazyLoad runs once, the first time the view exists
 * and the fragment is resumed and visible to the user.
 */
public abstract class BaseFragment<P> extends Fragment {
    /**
     * Null until setupFragmentComponent injects it, so setupArguments runs before it is set.
     */
    @Inject
    protected P mPresenter;
    protected MultipleStatusView mMultipleStatusView;
    /**
     * Null until onCreateView; lazyLoad and statusView check it before use.
     */
    private View mRoot;
    private boolean mLazyLoaded;

    protected abstract int getLayoutId();

    public abstract void initView(View root);

    /**
     * Consulted only when getLayoutId returns 0.
     */
    protected View onWrapperView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    protected void setupArguments(Bundle args) {
    }

    /**
     * The default injects nothing, leaving mPresenter null unless overridden.
     */
    public void setupFragmentComponent(AppComponent appComponent) {
    }

    public void setData(Object data) {
    }

    /**
     * Read in both onCreate and onDestroy, so it must give the same answer both times for register
     * and unregister to pair up.
     */
    public boolean useEventBus() {
        return true;
    }

    public void onLazyLoad() {
    }

    /**
     * Passed to showEmpty by showStatusEmpty; null by default.
     */
    public View getStatusEmptyView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupArguments(getArguments());
        setupFragmentComponent(ArmsUtils.obtainAppComponentFromContext(getActivity()));
        if (useEventBus()) EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRoot = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : onWrapperView(inflater, container);
        ButterKnife.bind(this, mRoot);
        initView(mRoot);
        return mRoot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreateView; lazyLoad then waits because mRoot is null, and a
        // later onResume retries.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a fragment whose visibility hint is never changed, the hint stays true, so the first
        // resume triggers the load.
        lazyLoad();
    }

    private void lazyLoad() {
        // The flag is set before onLazyLoad runs, so a call that re-enters through
        // setUserVisibleHint cannot fire it twice.
        if (!mLazyLoaded && mRoot != null && isResumed() && getUserVisibleHint()) {
            mLazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        if (useEventBus()) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public RefreshHeader getRefreshHeader() {
        // A new view per call, the header form (false); getRefreshFooter passes true.
        return new RefreshTipView(getContext(), false);
    }

    public RefreshFooter getRefreshFooter() {
        return new RefreshTipView(getContext(), true);
    }

    /** The status view: mMultipleStatusView, else the root's view with id multipleStatusView. */
    private MultipleStatusView statusView() {
        // Searches only this fragment's root, and caches the first view found.
        if (mMultipleStatusView == null && mRoot != null) mMultipleStatusView = mRoot.findViewById(R.id.multipleStatusView);
        return mMultipleStatusView;
    }

    public void showStatusLoading() {
        if (statusView() != null) mMultipleStatusView.showLoading();
    }

    public void showStatusContent() {
        if (statusView() != null) mMultipleStatusView.showContent();
    }

    public void showStatusEmpty() {
        if (statusView() != null) mMultipleStatusView.showEmpty(getStatusEmptyView());
    }

    public void showStatusNetworkError() {
        if (statusView() != null) mMultipleStatusView.showNoNetwork();
    }
}
