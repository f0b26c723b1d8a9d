/*
 * When a finger lifts on the view it opens the flash-sale list through holder.onClick. It returns
 * false, so the view still handles the touch itself.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.MotionEvent;
import android.view.View;

class SeckillTouchListener implements View.OnTouchListener {

    HomeSeckillHolder holder;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //点击收起,跳转秒杀列表
            holder.onClick(null);
        }
        return false;
    }
}
