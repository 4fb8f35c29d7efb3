/*
 * Drives the guide screen under Robolectric, first by checking that the pager and the circle
 * indicator both report four pages and that the first page hides its enter button. A tap on the
 * indicator's right edge jumps to the last page, where the indicator hides and back steps one page
 * and shows it again. The test then checks both ways out to the main route: a click on the enter
 * button, and a leftward drag on the last page of a second activity. Each nextRoute call takes the
 * data of the next started activity, so each route assertion uses up one recorded start.
 */
package com.syvavex.app.main;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.syvavex.app.R;
import com.syvavex.app.main.act.GuideActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syvavex.app.main.StartKit.idle;
import static com.syvavex.app.main.StartKit.nextRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guide: four pages, circle indicator, enter button and a left fling on the last page open main. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void fourPagesThenEnterOrFlingOpensMain() {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        MagicIndicator indicator = a.findViewById(R.id.magic_indicator);
        CircleNavigator circles = (CircleNavigator) indicator.getNavigator();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, circles.getCircleCount());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.goIn).getVisibility());

        // A lone ACTION_UP at x = width - 1 falls in the rightmost circle, and the pager is
        // expected to be on index 3 right away. The y of 1 only needs to be inside the view.
        circles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, circles.getWidth() - 1, 1, 0));
        assertEquals(3, pager.getCurrentItem());
        // The pager's item is already set, but the indicator's index and visibility are read only
        // after the main looper runs its posted work.
        idle();
        assertEquals(3, circles.getCurrentIndex());
        assertEquals(View.GONE, indicator.getVisibility());
        View goIn = enter(pager); // the page's arguments were read before its view was set up
        assertTrue(goIn.isShown());
        // On the last page, back moves to page 2 and shows the indicator instead of finishing the
        // activity.
        a.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertFalse(a.isFinishing());

        // Goes back to page 3 without animation so that the click happens with the last page
        // current; goIn is still the view found earlier.
        pager.setCurrentItem(3, false);
        goIn.performClick();
        assertEquals("meiyou:///main", nextRoute());
        assertTrue(a.isFinishing());

        // a left fling on the last page ends the guide too
        GuideActivity b = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) b.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Down at x 400, a move to 300 and up at 100 within 40 ms, all with the same down time,
        // make a 300-pixel leftward drag. It goes through the activity's dispatchTouchEvent rather
        // than straight to the pager.
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("meiyou:///main", nextRoute());
        assertTrue(b.isFinishing());
    }

    /** The enter button of the page that shows one (the last). */
    private static View enter(ViewPager pager) {
        // Scans the pager's children because off-screen neighbour pages are children too, so child
        // order need not match page index. Returns the first goIn that is VISIBLE, or null if none
        // is.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(R.id.goIn);
            if (v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }
}
