/*
 * Binds seven views of a LifeChartGrandChildFragment from a root view by id, and clears them again
 * on unbind. The constructor resolves each id with findRequiredViewAsType, which fails when a view
 * is missing or has the wrong type. unbind sets the same fields back to null, so the fragment
 * stops holding those views.
 */
package com.syvavex.app.life.fra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.lib.widget.MultipleStatusView;
import com.github.mikephil.charting.charts.LineChart;
import com.syvavex.app.R;

public class LifeChartGrandChildFragment_ViewBinding implements Unbinder {
  private LifeChartGrandChildFragment target;

  @UiThread
  public LifeChartGrandChildFragment_ViewBinding(LifeChartGrandChildFragment target, View source) {
    this.target = target;

    // The string given with each lookup names the target field, so the error message says which
    // field's view is absent or mismatched.
    target.totalOutlayAmount = Utils.findRequiredViewAsType(source, R.id.total_outlay_amount, "field 'totalOutlayAmount'", TextView.class);
    target.averOutlayAmount = Utils.findRequiredViewAsType(source, R.id.aver_outlay_amount, "field 'averOutlayAmount'", TextView.class);
    target.total_amount_key = Utils.findRequiredViewAsType(source, R.id.total_amount_key, "field 'total_amount_key'", TextView.class);
    target.rank_key = Utils.findRequiredViewAsType(source, R.id.rank_key, "field 'rank_key'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerView'", RecyclerView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.childMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.childMultipleStatusView, "field 'childMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeChartGrandChildFragment target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalOutlayAmount = null;
    target.averOutlayAmount = null;
    target.total_amount_key = null;
    target.rank_key = null;
    target.recyclerView = null;
    target.mChart = null;
    target.childMultipleStatusView = null;
  }
}
