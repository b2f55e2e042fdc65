/*
 * Stand-in for MagicIndicator's IPagerIndicator, which no registry here serves: the mark that
 * CommonNavigator draws over its titles and moves with the pager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views have been laid out; their bounds are in the indicator's coordinates. */
    void onTitlesLaidOut(List<View> titles);
}
