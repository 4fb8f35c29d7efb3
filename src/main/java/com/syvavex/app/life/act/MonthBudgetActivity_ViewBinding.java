/*
 * Connects MonthBudgetActivity's three view fields to views in its layout and clears them again
 * later. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * looks up each id and casts it to the field's type, naming the field in its error if the lookup
 * fails. unbind sets the fields to null, and a second call throws.
 */
package com.syvavex.app.life.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvavex.app.R;
import com.syvavex.app.widget.ArcProgressStackView;

public class MonthBudgetActivity_ViewBinding implements Unbinder {
    private MonthBudgetActivity target;

    @UiThread
    public MonthBudgetActivity_ViewBinding(MonthBudgetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonthBudgetActivity_ViewBinding(MonthBudgetActivity target, View source) {
        this.target = target;

        target.arcProgressStackView = Utils.findRequiredViewAsType(source, R.id.apsv, "field 'arcProgressStackView'", ArcProgressStackView.class);
        target.budgetBalance = Utils.findRequiredViewAsType(source, R.id.budget_balance, "field 'budgetBalance'", TextView.class);
        target.totalBudget = Utils.findRequiredViewAsType(source, R.id.total_budget, "field 'totalBudget'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthBudgetActivity target = this.target;
        // target is cleared just below, so this check catches a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.arcProgressStackView = null;
        target.budgetBalance = null;
        target.totalBudget = null;
    }
}
