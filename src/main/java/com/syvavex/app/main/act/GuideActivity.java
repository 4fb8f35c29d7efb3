/*
 * Runs a four-page onboarding pager with a circle indicator, then opens the main route and
 * finishes. Pages come from a SparseArray that creates each ScreenSlideFragment the first time its
 * position is asked for. A page listener infers the scroll direction, fades the indicator between
 * the third and fourth pages, hides it on the last page and records currentItem. Every touch first
 * passes through a gesture detector, whose fling handler reads currentItem so that a leftward
 * fling on the last page ends the guide. Back steps to the previous page until the first page is
 * reached.
 */
package com.syvavex.app.main.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.common.lib.base.BaseActivity;
import com.common.lib.di.component.AppComponent;
import com.syvavex.app.R;
import com.syvavex.app.main.fra.ScreenSlideFragment;
import com.meiyou.router.Router;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class GuideActivity extends BaseActivity {
    /**
     * The adapter count, the number of indicator circles and the last-page check (NUM_PAGES - 1)
     * all use this value.
     */
    static final int NUM_PAGES = 4;
    /**
     * Caches fragments by position so that getItem returns the same instance for a position each
     * time it is asked.
     */
    SparseArray<ScreenSlideFragment> fragments = new SparseArray<>();

    @BindView(R.id.pager)
    ViewPager pager;

    // Page indicator
    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicatorLayout;

    // The pager adapter, which provides the pages to the view pager widget.
    PagerAdapter pagerAdapter;

    // Scroll gesture detector.
    private GestureDetector gestureDetector;
    // width to make a 'flagging' gesture.
    private int flaggingWidth;
    // index of the current intro.
    private int currentItem;

    /**
     * This and the next two fields hold the last onPageScrolled values; each call compares against
     * them to infer the scroll direction.
     */
    private int mPreviousPosition;
    private float mPreviousPositionOffset;
    private boolean mViewPagerScrollingLeft;

    @Override
    protected boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Instantiate a ViewPager and a PagerAdapter.

        gestureDetector = new GestureDetector(new GuideViewTouch());
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The finger counts as moving left when the offset grows on the same position, or
                // when the offset drops while the position has advanced, as happens when crossing
                // onto the next page. Any other drop means right, and an unchanged offset keeps
                // the last direction. Example: position 1 with an offset going from 0.3 to 0.5
                // sets left.
                if (positionOffset > mPreviousPositionOffset && position == mPreviousPosition || positionOffset < mPreviousPositionOffset && position > mPreviousPosition) {
                    // 手指向左滑动
                    mViewPagerScrollingLeft = true;
                }else if (positionOffset < mPreviousPositionOffset) {
                    // 手指向右滑动
                    mViewPagerScrollingLeft = false;
                }
                mPreviousPositionOffset = positionOffset;
                mPreviousPosition = position;

                // On position 2 the indicator's alpha falls from 1 toward 0 as page four slides
                // in, in either direction. For example, an offset of 0.25 gives an alpha of 0.75.
                if (position == 2 && mViewPagerScrollingLeft) {
                    // 往右边滑动时从第三页到第四页
                    mIndicatorLayout.setAlpha(1 - positionOffset);
                } else if (position == 2 && !mViewPagerScrollingLeft) {
                    // 往左边滑动从第四页到第三页
                    mIndicatorLayout.setAlpha(1 - positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // onFling reads currentItem to tell when the last page is showing.
                currentItem = position;
                // Hide the page indicator during the last screen.
                if(position == 3)
                    mIndicatorLayout.setVisibility(View.GONE);
                else
                    mIndicatorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        initMagicIndicator();

    }

    private void initMagicIndicator() {
        CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(NUM_PAGES);
        circleNavigator.setCircleColor(Color.parseColor("#333333"));
        // Tapping a circle jumps the pager to that page.
        circleNavigator.setCircleClickListener(index -> {
            pager.setCurrentItem(index);
        });
        mIndicatorLayout.setNavigator(circleNavigator);
        // Keeps the circles in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(mIndicatorLayout, pager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // See the comment at GuideViewTouch#onFling()
        if(gestureDetector.onTouchEvent(event)) {
            // The detector reports handled only when onFling has ended the guide. Rewriting the
            // event as ACTION_CANCEL makes the views below abort that gesture instead of treating
            // it as a pager swipe.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pager != null)
            pager.clearOnPageChangeListeners();
    }

    public void endTutorial() {
        // Opens the main screen through the router, and finish takes the guide off the back stack.
        Router.getInstance().run("meiyou:///main");
        finish();
    }


    @Override
    public void onBackPressed() {
        // If the user is currently looking at the first step, allow the system to handle the
        // Back button. This calls finish() on this activity and pops the back stack.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Creates the fragment for a position on first use and stores it in the cache.
     */
    private ScreenSlideFragment getFragment(int position) {
        ScreenSlideFragment fragment;
        fragment = fragments.get(position);
        if(fragment == null) {
            fragment = ScreenSlideFragment.newInstance(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    // A simple pager adapter that represents 4 ScreenSlideFragment objects, in
    // sequence.
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

        // On the last step, a mainly horizontal fling to the left ends the guide
        // and opens the main page.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if(currentItem == NUM_PAGES - 1) {
                // Requires the horizontal travel to be larger than the vertical travel and at
                // least flaggingWidth in size. The inner check then keeps only leftward flings.
                // Example: from (500,100) to (200,150), dx = 300 is greater than dy = 50 and 300 ≥
                // flaggingWidth, so endTutorial runs.
                if((Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) && ((e1.getX() - e2.getX()) <= -flaggingWidth || (e1.getX() - e2.getX()) >= flaggingWidth)) {
                    if(e1.getX() - e2.getX() >= flaggingWidth) {
                        endTutorial();
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
