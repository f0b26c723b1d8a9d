/*
 * Draws a circular gauge as stroked arcs: a translucent track and, on top of it, a white progress
 * arc whose length is progress/max times an animated fraction. The arc geometry is worked out on
 * the first draw from width and height and cached in path, startAngle and sweepAngle. The progress
 * arc reuses those angles, so it starts where the track starts and can cover at most the track's
 * sweep.
 */
package com.evnerel.saifurong.view.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evnerel.saifurong.utils.ScreenUtils;

public class AuthProgressView extends View {

    /**
     * track bg color
     */
    private int trackColor = Color.parseColor("#4CFFFFFF");
    /**
     * progress color
     */
    private int progressColor = Color.WHITE;
    /**
     * sweep angle
     */
    private float sweepAngle;

    /**
     * no more than 1.0f , means track height percentage to max Height,
     */
    private float arcScale = 1.0f;

    /**
     * the circle line width;
     */
    private int strokeWidth;
    /**
     * radius
     */
    private float radius;

    /**
     * the start drawing  angle,the angle change with {@code arcScale} Changes
     */
    private float startAngle;
    private Paint mPaint;

    private int progress;

    private int max;

    float progressFraction;

    public AuthProgressView(Context context) {
        super(context);
        init(context);
    }

    public AuthProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuthProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = ScreenUtils.dpToPx(7);
        mPaint = new Paint();
        mPaint.setColor(trackColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置是否圆头
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is taken from the width spec because the drawing uses a w by w square on both
        // axes.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    private Path path;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        // The geometry is built once and then cached; a later size change does not rebuild path or
        // the angles.
        if (path == null) {
            path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            // arcScale caps the height used for the arc at w * arcScale. With the default 1.0, a
            // view taller than it is wide is treated as a full circle.
            float newH = w * arcScale;
            if (h > newH)
                h = (int) newH;

            // Half the stroke width (integer division) insets the oval so the round-capped stroke
            // stays inside the w by w box.
            radius = strokeWidth / 2;
            // asin of (2h - w) / w gives the extra angle beyond a half circle. For w 200 and h
            // 150: dHeight 100, arcDegree 30, startAngle 30 - 270 = -240, sweepAngle 240. For h =
            // w/2: arcDegree 0, start -90, sweep 180. For h = w: start -180, sweep 360.
            float dHeight = 2.0f * h - w;
            float arcDegree = (float) (180.0 * Math.asin(dHeight / w) / Math.PI);
            float subSweep = arcDegree > 0 ? 270 : 90;
            startAngle = arcDegree - subSweep;
            sweepAngle = 180 + 2 * arcDegree;
            path.addArc(radius, radius, w - radius, w - radius, startAngle, sweepAngle);

        }
        mPaint.setColor(trackColor);
        canvas.drawPath(path, mPaint);


        // Nothing is drawn over the track when max or progress is zero or negative, which also
        // keeps max out of a division by zero.
        if (max > 0 && progress > 0) {
            mPaint.setColor(progressColor);
            // Fraction of the track to fill. For example, progress 30 of max 60 with
            // progressFraction 0.5 gives 0.25, which is 60 degrees of a 240-degree track.
            float sweep = (float) progress * 1.0f / max * progressFraction;
            canvas.drawArc(radius, radius, w - radius, w - radius, startAngle, sweepAngle * sweep, false, mPaint);
        }


    }
}
