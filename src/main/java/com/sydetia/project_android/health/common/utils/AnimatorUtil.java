/*
 * Slides a view to its laid-out position or down by its own height over 300 ms with a
 * fast-out-slow-in curve. The listener passed in receives the animation's start, end and cancel.
 */
package com.sydetia.project_android.health.common.utils;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Slides a bottom bar in (to its place) and out (down by its height).
 */
public class AnimatorUtil {
    private static final long DURATION = 300;

    public static void translateShow(View view, ViewPropertyAnimatorListener listener) {
        // The view is made visible before sliding in, because a view hidden elsewhere would
        // otherwise animate unseen.
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).translationY(0).setDuration(DURATION)
                .setInterpolator(new FastOutSlowInInterpolator()).setListener(listener).start();
    }

    public static void translateHide(View view, ViewPropertyAnimatorListener listener) {
        // Hiding leaves the view visible, just moved down. A view not yet laid out has height 0
        // and does not move.
        ViewCompat.animate(view).translationY(view.getHeight()).setDuration(DURATION)
                .setInterpolator(new FastOutSlowInInterpolator()).setListener(listener).start();
    }
}
