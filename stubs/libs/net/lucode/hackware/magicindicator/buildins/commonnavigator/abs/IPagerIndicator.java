// Stand-in for MagicIndicator's IPagerIndicator: a view drawn under the titles, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views (in this stand-in, instead of position data); their bounds are in the indicator's coordinates. */
    void onPositionDataProvide(List<View> titles);
}
