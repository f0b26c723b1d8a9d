/*
 * Glide transformation that center-crops the source to a square whose side is the smaller
 * requested size. It paints that square as a circle through a BitmapShader into a pooled ARGB_8888
 * bitmap and strokes an optional ring over the edge. Border width and colour are its only state,
 * and equals, hashCode and the disk cache key all derive from them, so equal borders share cached
 * results.
 */
package com.evnerel.saifurong.view.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a circle and draws a ring of the given width (px) and colour around it.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    private static final String ID = "com.evnerel.saifurong.view.transform.GlideCircleBorderTransform";

    private final int borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output is always square; for a 200x120 request the side is 120.
        int size = Math.min(outWidth, outHeight);
        Bitmap square = TransformationUtils.centerCrop(pool, toTransform, size, size);
        // Alpha is switched on because the corners outside the circle must stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        float center = size / 2f;
        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is shortened by half the border so the stroke, centred on the same radius,
        // ends at the bitmap edge. With size 100 and border 4, the radius is 48 and the ring
        // covers 46 to 50.
        canvas.drawCircle(center, center, center - borderWidth / 2f, imagePaint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawCircle(center, center, center - borderWidth / 2f, borderPaint);
        }
        // centerCrop can hand back the source itself when no crop is needed, so only an
        // intermediate bitmap is returned to the pool.
        if (square != toTransform) pool.put(square);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideCircleBorderTransform)) return false;
        GlideCircleBorderTransform other = (GlideCircleBorderTransform) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Both ints are appended after the id as eight bytes, so the key changes whenever the
        // width or the colour does.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
