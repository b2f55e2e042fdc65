package com.sydetia.project_android.health.common.views;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title whose colour flips between normalColor and selectedColor halfway through a swipe,
 * instead of when the swipe ends.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private static final float FLIP = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(leavePercent >= FLIP ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= FLIP ? mSelectedColor : mNormalColor);
    }
}
