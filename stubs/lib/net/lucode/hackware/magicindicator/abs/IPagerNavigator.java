/*
 * Stand-in for MagicIndicator's IPagerNavigator, which no registry here serves: what MagicIndicator
 * passes on to the navigator it shows (CommonNavigator).
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /** The navigator has been put into a MagicIndicator: it builds its views. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
