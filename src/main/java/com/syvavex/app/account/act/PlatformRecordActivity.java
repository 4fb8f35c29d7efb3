/*
 * Shows the investment records of one platform in a ViewPager with a single page. That page is a
 * PlatformRecordRegularFragment built from the platform id, invest id and platform name, which Jet
 * reads from the intent. The toolbar title is the platform name, and a CommonNavigator adapter
 * supplies one clip title and a line indicator. The custom right toolbar button opens the main
 * route and posts an event under the main_change_index_tag tag.
 */
package com.syvavex.app.account.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.common.lib.util.TDevice;
import com.syvavex.app.R;
import com.syvavex.app.account.fra.PlatformRecordRegularFragment;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;
import com.meiyou.router.Router;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.simple.eventbus.EventBus;

public class PlatformRecordActivity extends BaseActivity {

    /**
     * Intent keys read by Jet. PlatformDetailActivity builds its router URI with these same names.
     */
    public static final String RECORDINTENT_PLATFORMID = "platformid";
    public static final String RECORDINTENT_PLATFORMNAME = "platformname";
    public static final String RECORDINTENT_PLATFORM_INVESTID = "investid";
    /**
     * Cached so the pager adapter returns the same fragment instance on every getItem call.
     */
    private PlatformRecordRegularFragment regularFragment;
    @JIntent(RECORDINTENT_PLATFORMID)
    String mPlatformId;
    @JIntent(RECORDINTENT_PLATFORMNAME)
    String mPlatformName;
    @JIntent(RECORDINTENT_PLATFORM_INVESTID)
    String mInvestId;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    @Override
    protected void beforeSetOnCotentView() {
        // Pans the window instead of resizing it when the keyboard opens. It is set, together with
        // Jet.bind, before the content view exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Jet.bind(this);
    }

    @Override
    protected int getToolbarRightLayoutId() {
        // Replaces the default right toolbar content; a click on it reaches onRightBtnClick.
        return R.layout.view_choose_platform_toolbar_right_side_other;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_platform_record_msg;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBar(Color.WHITE, 28);
        titleView.setText(mPlatformName);
        // A getCount of 1 means only position 0 is requested, and FragmentPagerAdapter keeps the
        // created fragment in the fragment manager.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (regularFragment == null) {
                    regularFragment = PlatformRecordRegularFragment.newInstance(mPlatformId, mInvestId, mPlatformName);
                }
                return regularFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // The navigator count matches the pager's single page.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(index == 0 ? "定期" : "活期");
                clipPagerTitleView.setTextSize(TDevice.dpToPixel(12));
                clipPagerTitleView.setTextColor(ContextCompat.getColor(PlatformRecordActivity.this, R.color.import_text));
                clipPagerTitleView.setClipColor(ContextCompat.getColor(PlatformRecordActivity.this, R.color.import_text));
                // Tapping a title moves the pager to that index.
                clipPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A line height of 30dp, converted to pixels and truncated to an int.
                indicator.setLineHeight((int) TDevice.dpToPixel(30));
                indicator.setColors(Color.parseColor("#FFF242"), Color.parseColor("#FFD927"));
                return indicator;
            }
        });
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Opens the main screen route, then posts 0 under "main_change_index_tag" for subscribers
        // of that tag.
        Router.getInstance().run("meiyou:///main");
        EventBus.getDefault().post(0, "main_change_index_tag");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
