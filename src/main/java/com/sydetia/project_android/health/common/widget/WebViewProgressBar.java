/*
 * Draws progress as a drawable whose width is the view's width times a fraction, driven by one
 * ValueAnimator at a time. startProgress shows the view and moves the fraction from 0 to 0.9 over
 * 3 s. finishProgress moves it from wherever it is to 1 over 300 ms, then hides the view and sets
 * the fraction back to 0. A new animation, or leaving the window, cancels the running one without
 * running its end step.
 */
package com.sydetia.project_android.health.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar over a web page while it loads: startProgress runs it up to 90 %, finishProgress
 * fills it and then hides it. The bar is drawn with the progress drawable.
 */
public class WebViewProgressBar extends View {
    /**
     * The bar stops at this fraction and waits there until finishProgress.
     */
    private static final float STARTED = 0.9f;
    private Drawable progressDrawable;
    private float progress;
    private ValueAnimator animator;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    public void startProgress() {
        setVisibility(VISIBLE);
        animateTo(0f, STARTED, 3000, false);
    }

    public void finishProgress() {
        // Starting from the current fraction keeps the bar from jumping back: at 0.6 it runs 0.6
        // to 1.
        animateTo(progress, 1f, 300, true);
    }

    private void animateTo(float from, float to, long duration, final boolean hideAtEnd) {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel ends the animation and would
            // otherwise run an earlier finish's hide-and-reset in the middle of the new run.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        if (hideAtEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    progress = 0f;
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the updates and the end step once the view is off screen.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDrawable != null) {
            // A 400 px wide view at fraction 0.5 draws the drawable over the left 200 px.
            progressDrawable.setBounds(0, 0, (int) (getWidth() * progress), getHeight());
            progressDrawable.draw(canvas);
        }
    }
}
