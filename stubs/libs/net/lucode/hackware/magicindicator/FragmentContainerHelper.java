// Stand-in for MagicIndicator's FragmentContainerHelper: moves the indicators to a selected page with an animation.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;

public class FragmentContainerHelper {
    private final MagicIndicator[] mIndicators;
    private Interpolator mInterpolator;
    private int mDuration;
    private int mLastIndex;
    private ValueAnimator mAnimator;

    public FragmentContainerHelper(MagicIndicator... indicators) {
        mIndicators = indicators;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == mLastIndex) return;
        if (mAnimator != null) mAnimator.cancel();
        for (MagicIndicator m : mIndicators) {
            m.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
            m.onPageSelected(selectedIndex);
        }
        // The duration starts at 0 and the interpolator at null (linear) unless set, unlike the
        // library, which defaults to 150 ms and an accelerate-decelerate interpolator.
        mAnimator = ValueAnimator.ofFloat(mLastIndex, selectedIndex).setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            int position = (int) Math.floor(f);
            for (MagicIndicator m : mIndicators) m.onPageScrolled(position, f - position, 0);
            if (a.getAnimatedFraction() == 1f) {
                for (MagicIndicator m : mIndicators) m.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        });
        mAnimator.start();
        mLastIndex = selectedIndex;
    }
}
