/*
 * Horizontal row of square digit boxes separated by colon labels that shows remaining time as
 * HH:MM:SS, optionally preceded by a day count. The constructor reads style values from
 * attributes, onFinishInflate creates the child views, and setTime and setCountdown only change
 * their text. The setters therefore require the view to have been inflated from a layout first.
 */
package com.evnerel.saifurong.view.special;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.ScreenUtils;

/**
 * wight use for count down displaying
 */
public class CountDisplayWight extends LinearLayout {

    private boolean showDays;

    private int textColor;
    private int divColor;
    private int textSize;
    private int itemSize;
    private int itemBackground;


    private TextView dayView;
    private TextView daySeparator;

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    public CountDisplayWight(Context context) {
        this(context, null);
    }

    public CountDisplayWight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDisplayWight);
        // Attributes are read by index into the styleable array, so each index must match that
        // attribute's position in R.styleable.CountDisplayWight.
        showDays = array.getBoolean(3, false);
        textColor = array.getColor(4, Color.WHITE);
        divColor = array.getColor(0, Color.GRAY);
        // Read as a plain integer and later passed to setTextSize, which treats the number as sp.
        textSize = array.getInteger(5, 10);
        // Used as both the width and the height of every digit box.
        itemSize = (int) array.getDimension(2, ScreenUtils.dpToPx(16));
        itemBackground = array.getResourceId(1, R.drawable.shape_cir_graye7);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The day box and its label exist only when showDays is set. setCountdown touches them
        // only under the same flag.
        if (showDays) {
            this.dayView = createDigitView();
            this.daySeparator = createSeparatorView();
            daySeparator.setText(" 天 ");
            addView(this.dayView, itemSize, itemSize);
            addView(this.daySeparator);
        }
        this.hourView = createDigitView();
        this.minuteView = createDigitView();
        this.secondView = createDigitView();
        addView(this.hourView, itemSize, itemSize);
        addView(createSeparatorView());
        addView(this.minuteView, itemSize, itemSize);
        addView(createSeparatorView());
        addView(this.secondView, itemSize, itemSize);
    }

    /**
     * Pads each part below 10 with a leading zero and leaves the day box unchanged.
     */
    public void setTime(int hour, int minutes, int second) {
        hourView.setText((hour < 10 ? "0" : "") + hour);
        minuteView.setText((minutes < 10 ? "0" : "") + minutes);
        secondView.setText((second < 10 ? "0" : "") + second);
    }

    /**
     * countdown is in seconds. For example, 93784 splits into 4 s, 3 min and 26 h. With showDays
     * this shows 1 天 02:03:04; without it, 26:03:04.
     */
    public void setCountdown(long countdown) {
        final long second = countdown % (60);
        final long minutes = (countdown / 60) % (60);
        final long hour = (countdown / 60 / 60);
        int si = ((int) second);
        int mi = ((int) minutes);
        int hi;
        if (showDays) {
            final int day = (int) (hour / 24);
            hi = ((int) (hour % 24));
            // Less than a full day hides the day box and label, leaving only HH:MM:SS.
            if (day <= 0) {
                dayView.setVisibility(GONE);
                daySeparator.setVisibility(GONE);
            } else {
                dayView.setVisibility(VISIBLE);
                daySeparator.setVisibility(VISIBLE);
                dayView.setText(String.valueOf(day));
            }
        } else {
            // Hours are clamped to two digits: 100 or more hours shows 99.
            if (hour < 99)
                hi = ((int) (hour));
            else
                hi = 99;
        }
        hourView.setText((hi < 10 ? "0" : "") + hi);
        minuteView.setText((mi < 10 ? "0" : "") + mi);
        secondView.setText((si < 10 ? "0" : "") + si);
    }

    /**
     * create digit view
     *
     * @return {@link TextView}
     */
    private TextView createDigitView() {
        final TextView textView = new TextView(getContext());
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(itemBackground);
        return textView;
    }

    private TextView createSeparatorView() {
        final TextView textView = new TextView(getContext());
        textView.setTextColor(divColor);
        textView.setTextSize(this.textSize);
        textView.setText("：");
        return textView;
    }
}
