package com.sydetia.project_android.health.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The avatar crop view of acty_clip_image (ClipImageActy): the picture fills the view (centre
 * crop) under a square frame; clip() gives the part of the picture inside the frame.
 */
public class ClipImageLayout extends AppCompatImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The square in the middle, 4/5 of the shorter side. */
    private RectF frame() {
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(frame(), framePaint);
    }

    /** The picture as it shows inside the frame. */
    public Bitmap clip() {
        RectF frame = frame();
        int side = Math.max(1, Math.round(frame.width()));
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.translate(getPaddingLeft() - frame.left, getPaddingTop() - frame.top);
        canvas.concat(getImageMatrix());
        if (getDrawable() != null) {
            getDrawable().draw(canvas);
        }
        return out;
    }
}
