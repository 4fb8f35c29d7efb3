/*
 * Lazily loads one chart period through a host listener and draws the reply. The first lazy load,
 * a retry or a type-change event calls request, which picks the listener, rebuilds the ChartItem
 * when the host's type differs, and hands the item and this page to onRequestData. Results reach
 * the page through its LifeContract.View methods. mPreview keeps the last reply so initView can
 * redraw it, mRequested limits type-change reloads to pages that have already asked, and mFailed
 * carries onResult's report to hideLoading. The contract's month-list, category, budget and
 * year-bill callbacks do nothing here.
 */
package com.syvavex.app.life.fra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.common.lib.base.BaseFragment;
import com.common.lib.widget.MultipleStatusView;
import com.github.mikephil.charting.charts.LineChart;
import com.syvavex.app.R;
import com.syvavex.app.life.adapter.LifeBookChartRankAdapter;
import com.syvavex.app.life.interf.OnSelectedRequestListener;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.ChartItem;
import com.syvavex.app.model.LifeBookChartDay;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.util.JygjUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * One chart period (a week, month or year tab). It asks its host, found by tag or else the
 * activity, to load the period with the host's current outlay/income type, and shows the total,
 * the average, a line of the period's bars and the category ranking.
 */
public class LifeChartGrandChildFragment extends BaseFragment implements LifeContract.View {
    @BindView(R.id.total_outlay_amount)
    TextView totalOutlayAmount;
    @BindView(R.id.aver_outlay_amount)
    TextView averOutlayAmount;
    @BindView(R.id.total_amount_key)
    TextView total_amount_key;
    @BindView(R.id.rank_key)
    TextView rank_key;
    @BindView(R.id.recycler_list)
    RecyclerView recyclerView;
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.childMultipleStatusView)
    MultipleStatusView childMultipleStatusView;

    /**
     * The period this page shows; it is replaced rather than changed when the type differs, and
     * initView's redraw reads its type and time type.
     */
    private ChartItem mItem;
    /**
     * Fragment tag of the host that serves requests; if no fragment with this tag is a listener,
     * the activity is asked instead.
     */
    private String mTag;
    private LifeBookChartRankAdapter mAdapter;
    /** The last shown data, drawn again when the pager rebuilds this page's views. */
    private LifeBookChartPreview mPreview;
    /**
     * Stays false until a request is handed to a listener, so the type-change event skips pages
     * that never loaded; those pages pick up the current type when they first load.
     */
    private boolean mRequested;
    /**
     * Set in onResult and cleared in showLoading; hideLoading reads it to choose between the error
     * view and the content view.
     */
    private boolean mFailed;

    /**
     * The item and tag travel in the arguments Bundle, so they come back through setupArguments
     * when the fragment is recreated; ChartItem is Serializable for this.
     */
    public static LifeChartGrandChildFragment newInstance(ChartItem item, String tag) {
        LifeChartGrandChildFragment fragment = new LifeChartGrandChildFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupArguments(Bundle args) {
        mItem = (ChartItem) args.getSerializable("item");
        mTag = args.getString("tag");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_life_chart_grand_child;
    }

    @Override
    public void initView(View root) {
        // Points the base class's status view field at this page's own status view, and its retry
        // click runs request again.
        mMultipleStatusView = childMultipleStatusView;
        childMultipleStatusView.setOnRetryClickListener(v -> request());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LifeBookChartRankAdapter();
        recyclerView.setAdapter(mAdapter);
        // The rebuilt views start empty, so a cached reply is drawn again without a new request.
        if (mPreview != null) {
            onGetChartData(mItem.getType(), mItem.getTimeType(), mPreview);
        }
    }

    @Override
    public void onLazyLoad() {
        request();
    }

    /** Posted with 1 (outlay) or 2 (income) when the host switches type; pages not loaded yet wait. */
    @Subscriber(tag = "event_refresh_life_chart_type")
    public void onTypeChanged(int type) {
        if (mRequested) {
            request();
        }
    }

    private void request() {
        // getActivity() is dereferenced here, so request only works while the fragment is
        // attached.
        Fragment host = getActivity().getSupportFragmentManager().findFragmentByTag(mTag);
        // Prefers the tagged fragment when it implements the listener, and otherwise tries the
        // activity; if neither does, request returns without doing anything.
        Object listener = host instanceof OnSelectedRequestListener ? host : getActivity();
        if (mItem == null || !(listener instanceof OnSelectedRequestListener)) {
            return;
        }
        OnSelectedRequestListener requester = (OnSelectedRequestListener) listener;
        int type = requester.getCurrentType();
        // Example: a page built for outlay (1) after the host switched to income (2) gets a new
        // item with type 2, keeping its start date, title, p and time type.
        if (type != mItem.getType()) {
            mItem = new ChartItem(mItem.getStartDate(), mItem.getTabTitle(), mItem.getP(), mItem.getTimeType(), type);
        }
        // Set before the call, so a type-change event that arrives during this load triggers
        // another request.
        mRequested = true;
        requester.onRequestData(mItem, this);
    }

    @Override
    public void onGetChartData(int type, int timeType, LifeBookChartPreview preview) {
        mPreview = preview;
        totalOutlayAmount.setText(JygjUtil.parerDoubleTwoPoint(preview.getTotal()));
        averOutlayAmount.setText(JygjUtil.parerDoubleTwoPoint(preview.getAvg()));
        // Type 1 is labelled as outlay, and any other type, such as 2, as income.
        total_amount_key.setText(type == 1 ? "总支出" : "总收入");
        rank_key.setText(type == 1 ? "支出排行" : "收入排行");
        List<String> labels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        // A null day list draws an empty line that still receives the average.
        if (preview.getDay_list() != null) {
            for (LifeBookChartDay day : preview.getDay_list()) {
                labels.add(day.getCtime());
                values.add((float) day.getAmount());
            }
        }
        // Labels and values are filled in the same loop, so index i of each list describes the
        // same day (or month, in year charts).
        mChart.setData(labels, values, (float) preview.getAvg());
        // The adapter gets the type and total before the new ranking rows replace the old ones.
        mAdapter.setTotalAmount(type, preview.getTotal());
        mAdapter.setNewData(preview.getTag_list());
    }

    @Override
    public void onResult(String action, boolean success, String msg, int code) {
        mFailed = true;
    }

    @Override
    public void showLoading() {
        // Clears any earlier failure, so a retry that succeeds ends on the content view.
        mFailed = false;
        showStatusLoading();
    }

    /** Runs after the result, so a failed load ends on the error view (its click retries). */
    @Override
    public void hideLoading() {
        if (mFailed) {
            showStatusNetworkError();
        } else {
            showStatusContent();
        }
    }

    /**
     * The remaining view callbacks are not used by a chart page and are left empty.
     */
    @Override
    public void onGetLifeBook(int currentPage, LifeBookMonthPreview data) {
    }

    @Override
    public void onGetCategory(List<List<LifeCategory>> model) {
    }

    @Override
    public void onGetBudgetPreview(BudgetPreview model) {
    }

    @Override
    public void onGetBillYear(LifeBookYearBill model) {
    }
}
