/*
 * DialogFragment that inflates a fixed rebate explanation layout; its confirm button is its only
 * control and closes it.
 */
package com.syvavex.app.account.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvavex.app.R;

/**
 * Static explanation of how the rebate of an active record is claimed.
 */
public class GetRebateDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_rebate, container, false);
        // dismissAllowingStateLoss lets the button close the dialog even after the host has saved
        // its state, where plain dismiss would throw.
        view.findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
