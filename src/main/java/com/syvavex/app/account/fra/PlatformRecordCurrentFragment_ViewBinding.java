/*
 * Connects PlatformRecordCurrentFragment to its inflated layout. The constructor looks up the two
 * input fields and the OK button, stores them in the fragment's fields, and routes OK clicks to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package com.syvavex.app.account.fra;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.lib.widget.XEditText;
import com.common.lib.widget.supertv.SuperButton;
import com.syvavex.app.R;

public class PlatformRecordCurrentFragment_ViewBinding implements Unbinder {
    private PlatformRecordCurrentFragment target;

    private View btnOkView;

    @UiThread
    public PlatformRecordCurrentFragment_ViewBinding(final PlatformRecordCurrentFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.etInvestAmount = Utils.findRequiredViewAsType(source, R.id.etInvestAmount, "field 'etInvestAmount'", XEditText.class);
        target.etYearIncomeRate = Utils.findRequiredViewAsType(source, R.id.etYearIncomeRate, "field 'etYearIncomeRate'", XEditText.class);
        view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
        target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", SuperButton.class);
        // Kept so that unbind can detach the listener later.
        btnOkView = view;
        // The debouncing listener drops repeated clicks that come in quick succession, so one tap
        // sends one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlatformRecordCurrentFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInvestAmount = null;
        target.etYearIncomeRate = null;
        target.btnOk = null;

        // Detaching the listener drops its reference to the fragment.
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
