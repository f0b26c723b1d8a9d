/*
 * Holder for the home flash-sale section, which shows a countdown. bindData hides the section when
 * the goods list is null or empty. Otherwise it passes the list to the adapter and parses the
 * start and end times with TimeUtils.dateTimeFormat. If the sale has not started it counts down to
 * the start, otherwise to the end. updateCountdown writes the remaining whole seconds into the
 * hour, minute and second views, and does nothing until a bind has set flag. A tap opens the
 * flash-sale list.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.HomeSeckillGoodsList;
import com.evnerel.saifurong.utils.TimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class HomeSeckillHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private HomeSeckillAdapter seckillAdapter;
    private long targetTime;
    private long countdownSeconds;
    /**
     * flag is cleared at the start of each bind and set only after both times parse, so an empty
     * list or a bad time stops updates.
     */
    private boolean flag;

    @Override
    protected void onBind(Object data) {
        bindData((HomeSeckillGoodsList) data);
    }

    protected void updateCountdown() {
        if (!flag) return;
        // For example, a target 90,500 ms ahead gives 90 seconds. A target in the past gives a
        // negative count, which is passed to TimeUtils as it is.
        countdownSeconds = (targetTime - System.currentTimeMillis()) / 1000;

        TimeUtils.setCountdownViews(countdownSeconds, hourView, minuteView, secondView);
    }


    @Override
    public void onClick(View v) {
        Skip.startSecKill(App.getInstance().getTopActivity());
    }

    protected void bindData(HomeSeckillGoodsList data) {
        flag = false;

        List<ActivityGoods> list = data.getSeckillGoodsList();
        if (list == null || list.size() <= 0) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        seckillAdapter.setData(list);
        try {
            Date date2 = TimeUtils.dateTimeFormat.parse(data.getStartTime());
            Date date3 = TimeUtils.dateTimeFormat.parse(data.getEndTime());
            long now = System.currentTimeMillis();
            // If the sale has already started the target is the end time, even when that end is
            // already past.
            if (date2.getTime() > now) {
                targetTime = date2.getTime();
                flag = true;
            } else {
                targetTime = date3.getTime();
                flag = true;
            }
            updateCountdown();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    protected HomeSeckillHolder() {
        super(null);
    }

}
