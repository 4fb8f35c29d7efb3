/*
 * Picks the first screen at launch from the stored is_show_guide flag, which reads as 1 when
 * nothing is stored. On a first run it routes to the guide and stores 0, so later launches route
 * straight to the main screen. It finishes itself right after routing, so back never returns here.
 */
package com.syvavex.app.main.act;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.dx168.patchsdk.utils.SPUtils;
import com.syvavex.app.R;
import com.meiyou.router.Router;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.startImg)
    ImageView startImg;
    @BindView(R.id.sp_jump_btn)
    Button mSpJumpBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int is_show_guide = (int) SPUtils.get(this, "is_show_guide", 1);
        if (is_show_guide == 1){
            Router.getInstance().run("meiyou:///guide");
            // Stored right after routing, so the guide shows only once even if the user leaves it
            // part way.
            SPUtils.put(this, "is_show_guide", 0);
        } else {
            Router.getInstance().run("meiyou:///main");
        }
        finish();
    }
}
