/*
 * Connects the detail screen's layout to its fields. The constructor finds each required view
 * under source, casts it to the field's type, assigns it, and hooks getRebate and btnOk to
 * onViewClicked through debouncing listeners. unbind reverses this once, nulling every field and
 * detaching both listeners; a second call throws. Required lookups throw when an id is missing
 * from the layout or has the wrong type, so the content view must already hold all these ids.
 */
package com.syvavex.app.account.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.lib.widget.supertv.SuperButton;
import com.syvavex.app.R;
import com.robinhood.ticker.TickerView;

public class PlatformDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind clears it and uses null to detect a repeat call.
     */
    private PlatformDetailActivity target;

    /**
     * Kept so unbind can remove the click listeners from these views.
     */
    private View getRebateView;
    private View btnOkView;

    @UiThread
    public PlatformDetailActivity_ViewBinding(PlatformDetailActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlatformDetailActivity_ViewBinding(PlatformDetailActivity target, View source) {
        this.target = target;

        target.waitGetIntrestAndPrincipal = Utils.findRequiredViewAsType(source, R.id.waitGetIntrestAndPrincipal, "field 'waitGetIntrestAndPrincipal'", TickerView.class);
        target.waitGetPrincipal = Utils.findRequiredViewAsType(source, R.id.waitGetPrincipal, "field 'waitGetPrincipal'", TextView.class);
        target.waitGetIntrest = Utils.findRequiredViewAsType(source, R.id.waitGetIntrest, "field 'waitGetIntrest'", TextView.class);
        target.waitYearRate = Utils.findRequiredViewAsType(source, R.id.waitYearRate, "field 'waitYearRate'", TextView.class);
        target.manageFee = Utils.findRequiredViewAsType(source, R.id.manageFee, "field 'manageFee'", TextView.class);
        target.rebateReward = Utils.findRequiredViewAsType(source, R.id.rebateReward, "field 'rebateReward'", TextView.class);
        target.discountReward = Utils.findRequiredViewAsType(source, R.id.discountReward, "field 'discountReward'", TextView.class);
        target.productDateInfo = Utils.findRequiredViewAsType(source, R.id.productDateInfo, "field 'productDateInfo'", TextView.class);
        target.backMoneyAlarm = Utils.findRequiredViewAsType(source, R.id.backMoneyAlarm, "field 'backMoneyAlarm'", TextView.class);
        target.backedIntrestAndPrincipal = Utils.findRequiredViewAsType(source, R.id.backedIntrestAndPrincipal, "field 'backedIntrestAndPrincipal'", TextView.class);
        target.notBackIntrestAndPrincipal = Utils.findRequiredViewAsType(source, R.id.notBackIntrestAndPrincipal, "field 'notBackIntrestAndPrincipal'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", RecyclerView.class);
        target.getedRebateLayout = Utils.findRequiredViewAsType(source, R.id.getedRebateLayout, "field 'getedRebateLayout'", LinearLayout.class);
        target.waitGetIntrestAndPrincipalOther = Utils.findRequiredViewAsType(source, R.id.waitGetIntrestAndPrincipalOther, "field 'waitGetIntrestAndPrincipalOther'", TickerView.class);
        target.getedRebate = Utils.findRequiredViewAsType(source, R.id.getedRebate, "field 'getedRebate'", TickerView.class);
        // One lookup serves both the field and the click handler, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.getRebate, "field 'getRebate' and method 'onViewClicked'");
        target.getRebate = Utils.castView(view, R.id.getRebate, "field 'getRebate'", LinearLayout.class);
        getRebateView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not run
        // onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.waitGetIntrestAndPrincipalKey = Utils.findRequiredViewAsType(source, R.id.waitGetIntrestAndPrincipalKey, "field 'waitGetIntrestAndPrincipalKey'", TextView.class);
        // The same local view is reused for the btnOk lookup.
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", SuperButton.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlatformDetailActivity target = this.target;
        // Fails fast when unbind runs a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later call hits the check above.
        this.target = null;

        target.waitGetIntrestAndPrincipal = null;
        target.waitGetPrincipal = null;
        target.waitGetIntrest = null;
        target.waitYearRate = null;
        target.manageFee = null;
        target.rebateReward = null;
        target.discountReward = null;
        target.productDateInfo = null;
        target.backMoneyAlarm = null;
        target.backedIntrestAndPrincipal = null;
        target.notBackIntrestAndPrincipal = null;
        target.mRecyclerView = null;
        target.getedRebateLayout = null;
        target.waitGetIntrestAndPrincipalOther = null;
        target.getedRebate = null;
        target.getRebate = null;
        target.waitGetIntrestAndPrincipalKey = null;
        target.btnOk = null;

        // Detaching the listeners drops their reference to the activity along with the views.
        getRebateView.setOnClickListener(null);
        getRebateView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
