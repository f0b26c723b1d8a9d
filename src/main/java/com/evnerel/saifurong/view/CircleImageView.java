/*
 * Clips an AppCompatImageView's image to a circle: every onDraw rebuilds a circular path from the
 * current size and draws the normal image inside it. The background is drawn before onDraw, so it
 * stays unclipped.
 */
package com.evnerel.saifurong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its image cut to the largest circle centred in the view, as for avatars.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 200x120 view gets a 60-pixel circle centred at
        // (100, 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // One path object is reused across draws and reset each time, so a change of size takes
        // effect on the next draw.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore bracket the clip, so it does not carry over to anything drawn after the
        // image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
