/*
 * Draws a stroked arc with round caps as a track, then animates a second arc with the same
 * geometry over it to show progress out of a maximum. The track path is built only on the first
 * draw, from the width, the height and the ratio given to setRange. Every later draw reuses the
 * startAngle, sweepAngle and arcOffset computed then for the progress arc. setProgress stores its
 * values and starts a fresh 0–1000 animator, whose fraction scales the progress sweep and
 * invalidates the view on each frame.
 */
package com.evnerel.saifurong.view.spec;

import android.animation.ValueAnimator;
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

    private Paint mPaint;
    private Path path;
    private int trackColor = Color.parseColor("#4CFFFFFF");
    private int progressColor = 0xFFFFFFFF;

    private int strokeWidth;
    private int progress;
    private int max;
    private float arcRatio = 1;
    private float arcOffset;
    private float startAngle;
    private float sweepAngle;
    private float animatedFraction;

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
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // arcRatio: height covered by the arc relative to the view width
    public void setRange(float arcRatio, int max) {
        // Read only when the path is first built in onDraw, so it must be set before the first
        // draw to take effect.
        this.arcRatio = arcRatio;
        this.max = max;
    }

    public void setProgress(int progress, int max) {
        // A value above max is ignored, which keeps the previous progress and starts no animation.
        if (progress > max) {
            return;
        }
        this.progress = progress;
        this.max = max;
        startAnimation();
    }

    private void startAnimation() {
        animatedFraction = 0;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                // Scales 0–1000 down to 0–1, so each setProgress regrows the filled arc from
                // empty.
                animatedFraction /= 1000;
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (path == null) {
            path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);


            float arc2Height = arcRatio * width;
            int arcRadius;
            // The radius is the smaller of the height and arcRatio times the width; e.g. width
            // 200, ratio 0.5 and height 200 give 100.
            if (height > arc2Height) {
                arcRadius = (int) arc2Height;
            } else {
                arcRadius = height;
            }
            // Insets the square arc bounds by half the stroke so the stroke stays inside the view.
            arcOffset = strokeWidth / 2;
            // Degrees whose sine is (2r − w)/w: r equal to w gives 90, so startAngle −180 and
            // sweep 360, a full circle; r at half of w gives 0, so start −90 and sweep 180.
            float ASin = (float) (Math.asin((arcRadius * 2 - width) / (float) width) * 180 / Math.PI);

            startAngle = ASin - (ASin > 0 ? 270 : 90);

            sweepAngle = 2 * ASin + 180;
            path.addArc(arcOffset, arcOffset, width - arcOffset, width - arcOffset, startAngle, sweepAngle);
        }
        mPaint.setColor(trackColor);

        canvas.drawPath(path, mPaint);
        if (max > 0 && progress > 0) {
            mPaint.setColor(progressColor);
            // Fraction of the track sweep to fill, e.g. progress 3 of 4 halfway through the
            // animation gives 0.375.
            float sweep = progress * 1f / max * animatedFraction;
            canvas.drawArc(arcOffset, arcOffset, width - arcOffset, width - arcOffset, startAngle, sweepAngle * sweep, false, mPaint);
        }
    }
}
