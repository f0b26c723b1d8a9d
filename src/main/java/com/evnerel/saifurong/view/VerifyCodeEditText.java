/*
 * An AppCompatEditText that limits selection gestures: every constructor turns off long-click,
 * quick repeated taps are swallowed, and the caret is pushed to the end of the text after each
 * selection change.
 */
package com.evnerel.saifurong.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 为了解决不能禁用EditText的复制功能和光标的移动而带来的不便，解决方法是使用禁用EditText的LongClick方式
 */
public class VerifyCodeEditText extends AppCompatEditText {


    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(false);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    public VerifyCodeEditText(Context context) {
        super(context);
        setLongClickable(false);
    }


    private long lastClickTime = 0;

    /**
     * 500毫秒内连续按下时不交给父类处理，避免双击选中文本
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();

            // Example: downs at 0, 300 and 700 ms; the second is swallowed (300 < 500), and since
            // the time is updated even then, so is the third (400 < 500).
            if (currentTime - lastClickTime < 500) {
                lastClickTime = currentTime;
                return true;
            }
            lastClickTime = currentTime;

        }
        return super.onTouchEvent(event);

    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Moves the selection to the end after each change, so a tapped or dragged position
        // collapses to the end of the text.
        setSelection(getText().length());
    }
}
