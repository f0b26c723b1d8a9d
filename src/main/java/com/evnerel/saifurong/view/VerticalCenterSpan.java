/*
 * Replaces a span's characters with the same text drawn at a fixed size, centred vertically within
 * its line. getSize and draw both work on a copy of the line's paint with only the text size
 * changed, so the measured width matches what is drawn.
 */
package com.evnerel.saifurong.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalCenterSpan extends ReplacementSpan {

    /**
     * Size in pixels, as passed to TextPaint.setTextSize.
     */
    private float textSize;

    public VerticalCenterSpan(float textSize) {
        this.textSize = textSize;
    }

    /**
     * 测量span文字宽度
     **/
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height still comes from the surrounding text and the
        // span only sets its own width.
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        return (int) textPaint.measureText(charSequence.toString());
    }

    /**
     * 以指定字号绘制文字，并使其在行内垂直居中
     **/
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        //居中算法这里要注意一下，否则绘制上去的汉字会有偏差
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // The text's visual centre, ((y+ascent)+(y+descent))/2, is moved onto the line centre
        // (top+bottom)/2. For example, with top=0, bottom=40, y=30, ascent=-20 and descent=5, the
        // text centre is 45/2=22 and the line centre is 20, so transY=30-2=28.
        int transY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2);
        canvas.drawText(charSequence.toString(), x, transY, textPaint);
    }

    private TextPaint createTextPaint(Paint paint) {
        // A copy is used so that the caller's paint keeps its own size for the rest of the line.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

}
