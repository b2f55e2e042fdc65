/*
 * Stand-in for tkrefreshlayout's BallPulseView footer (TwinklingRefreshLayout), which no registry here
 * serves: three dots in the pulled-open bottom view that grow with the pull and pulse in turn, in the
 * animating colour, while more is loading.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class BallPulseView extends View implements IBottomView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float pulled;
    private ValueAnimator pulse;
    private float phase;

    public BallPulseView(Context context) {
        super(context);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
    }

    public void setAnimatingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        pulled = Math.min(1f, fraction);
        invalidate();
    }

    @Override
    public void startAnim() {
        pulled = 1f;
        stopPulse();
        pulse = ValueAnimator.ofFloat(0f, 3f);
        pulse.setDuration(750);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        pulse.start();
    }

    @Override
    public void reset() {
        stopPulse();
        pulled = 0f;
        invalidate();
    }

    private void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        phase = 0f;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float scale = pulled;
            if (pulse != null) {
                // the dot whose turn it is grows to full size, the others shrink to half
                float d = Math.abs(phase - i - 0.5f);
                scale = 1f - 0.5f * Math.min(1f, d);
            }
            canvas.drawCircle(cx + (i - 1) * radius * 3, cy, radius * scale, paint);
        }
    }
}
