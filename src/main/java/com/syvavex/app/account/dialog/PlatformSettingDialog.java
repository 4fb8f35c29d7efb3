/*
 * Menu dialog with three buttons. Each button dismisses the dialog first; delete and edit then
 * report their choice to the callback with a null second argument, and cancel only dismisses.
 */
package com.syvavex.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.syvavex.app.R;
import com.syvavex.app.util.CallbackListener;

/**
 * Record menu: delete calls back "0", edit calls back "1".
 */
public class PlatformSettingDialog extends Dialog {

    public PlatformSettingDialog(Context context, CallbackListener callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_platform_setting);
        findViewById(R.id.setting_delete).setOnClickListener(v -> {
            dismiss();
            // The tag is all the callback receives, so the caller tells delete from edit by
            // comparing it with "0" or "1".
            callback.onClickWithTag("0", null);
        });
        findViewById(R.id.setting_edit).setOnClickListener(v -> {
            dismiss();
            callback.onClickWithTag("1", null);
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
