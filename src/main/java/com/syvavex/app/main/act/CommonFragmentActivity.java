/*
 * Hosts a single fragment chosen by a numeric page value passed in the launching intent. Jet fills
 * mPageValue before the content view is set. initView then looks up the matching PageValue, copies
 * its title into the title view when there is one, creates the page's fragment class by reflection
 * and shows it in R.id.ContentView. The same value also decides whether a title bar is shown and
 * how the status bar is styled.
 */
package com.syvavex.app.main.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.StatusBarUtil;
import com.syvavex.app.R;
import com.syvavex.app.httpconfig.PageValue;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;

import java.lang.ref.WeakReference;

/**
 * 不带底bar的activity
 */

public class CommonFragmentActivity extends BaseActivity  {

    //设置属性key
    public static final String COMMON_PAGE_VALUE = "common_page_value";

    //页面标示
    @JIntent(COMMON_PAGE_VALUE)
    String mPageValue;
    //fragment的引用
    protected WeakReference<Fragment> mFragment;

    /**
     * Binding has to happen here, before the content view, so that mPageValue is filled by the
     * time isShowTitleBar and initView read it.
     */
    @Override
    protected void beforeSetOnCotentView() {
        //绑定参数
        Jet.bind(this);
    }

    @Override
    protected boolean isShowTitleBar() {
        // Only the value "1" gets a title bar. Any other value, including null, returns false.
        return "1".equals(mPageValue);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, and it
        // does so before the null check below is reached.
        PageValue page = PageValue.getPageByValue(Integer.parseInt(mPageValue));
        if (page == null) {
            throw new IllegalArgumentException("can not find page by value:" + mPageValue);
        }
        if (titleView != null) {
            titleView.setText(page.getTitle());
        }
        try {
            // newInstance needs an accessible no-argument constructor. Any failure here is
            // rethrown as IllegalArgumentException, so a bad page value stops the activity instead
            // of leaving an empty screen.
            Fragment fragment = page.getClz().newInstance();
            showFragment(R.id.ContentView, fragment);
            // The fragment is held weakly, so this field on its own does not keep it reachable.
            mFragment = new WeakReference<>(fragment);

        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + mPageValue);
        }

        // Value "1" gets a white status bar (28 is passed along with the colour). Values "2" to
        // "4" get a transparent status bar, and any other value leaves the status bar as it is.
        if("1".equals(mPageValue))
            setStatusBar(Color.WHITE, 28);
        else if("2".equals(mPageValue))
            StatusBarUtil.setTransparentForImageView(this, null);
        else if("3".equals(mPageValue))
            StatusBarUtil.setTransparentForImageView(this, null);
        else if("4".equals(mPageValue))
            StatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    protected int getLayoutId() {
        return 0;//在fragment中初始化mPageValue有一个空的避免报错
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }
}
