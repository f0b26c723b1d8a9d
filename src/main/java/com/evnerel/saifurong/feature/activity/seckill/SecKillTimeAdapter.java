/*
 * Shows flash-sale time slots, labels each by its start time, and tracks which slot is selected.
 * On first load, setData picks the default slot, which is the last slot whose start is not in the
 * future. Binding classifies each slot against midnight tonight and the adapter's creation time.
 * It also records a goods-mode code per position in stateMap, which getSelectedState returns for
 * the selected slot. onItemClick moves the selection and sends a "refresh" payload to every row,
 * and bindTimePayload then only recolours the text.
 */
package com.evnerel.saifurong.feature.activity.seckill;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.SecKillTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecKillTimeAdapter extends BaseRecyclerAdapter {
    private int mSelectedPosition = 0;
    private int defaultPosition = 0;
    /**
     * True until the default row is first bound, so the default selection and its posted click
     * happen once per adapter.
     */
    private boolean firstLoad = true;
    /**
     * Maps adapter position to goods mode: 3 for slots that start later, 2 for the ongoing slot, 1
     * for ended slots.
     */
    private SparseArray stateMap = new SparseArray<>();
    /**
     * Taken once when the adapter is built, so "starts later today" is judged against that moment,
     * not against the time of binding.
     */
    private Date now = new Date(System.currentTimeMillis());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindTime((Holder) holder, (SecKillTime) item);
    }

    @Override
    public void bindPayload(RecyclerView.ViewHolder holder, Object item, @NonNull List payloads) {
        bindTimePayload((Holder) holder, (SecKillTime) item, payloads);
    }

    public int getSelectedState() {
        // Unboxes the code that bindTime stored for the selected position.
        return (int) stateMap.get(mSelectedPosition);//1已结束  2进行中  3即将开抢
    }

    protected Holder createHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_seckill_time, parent, false);
        return new Holder(v);
    }

    @SuppressLint("StringFormatInvalid")
    protected void bindTime(final Holder holder, SecKillTime time) {
        try {
            Date startTime = dateFormat.parse(time.getStartTime());
            // getMonth is zero-based, and int addition runs before concatenation. For example,
            // March 5 gives 2 + 1 = 3, so the label is "3月5日".
            holder.dateText.setText(startTime.getMonth() + 1 + "月" + startTime.getDate() + "日");

            // Moves to midnight at the start of tomorrow; for example, any time on the 5th becomes
            // the 6th at 00:00:00.000.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            if (startTime.getTime() >= calendar.getTime().getTime()) {
                time.state = 1;
                // state == 1 代表明天开始
                holder.stateText.setText(time.getSpikeTime() == null ? "00:00" : time.getSpikeTime() + "开抢");
                stateMap.put(holder.getAdapterPosition(), 3);
            } else if (now.before(startTime)) {
                time.state = 2;
                // state == 2 代表即将开始
                stateMap.put(holder.getAdapterPosition(), 3);
                holder.stateText.setText(R.string.seckill_waiting);
            } else if (holder.getAdapterPosition() == defaultPosition) {
                time.state = 3;
                // state == 3 代表正在进行
                stateMap.put(holder.getAdapterPosition(), 2);
                holder.stateText.setText(R.string.seckill_ongoing);
            } else {
                time.state = 4;
                // state == 4 代表已结束
                stateMap.put(holder.getAdapterPosition(), 1);
                holder.stateText.setText(R.string.seckill_already_sell);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Selects the default slot and posts a click on its view, so the click runs after the row
        // is attached, as if the user had tapped it.
        if (firstLoad && holder.getAdapterPosition() == defaultPosition) {
            mSelectedPosition = defaultPosition;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    holder.itemView.performClick();
                }
            });
            firstLoad = false;
        }
        // The selected slot is drawn fully white and the others at alpha 0xB2, about 70%.
        if (mSelectedPosition == holder.getAdapterPosition()) {
            holder.dateText.setTextColor(0xFFFFFFFF);
            holder.stateText.setTextColor(0xFFFFFFFF);
        } else {
            holder.dateText.setTextColor(0xB2FFFFFF);
            holder.stateText.setTextColor(0xB2FFFFFF);
        }
    }

    public void bindTimePayload(Holder holder, SecKillTime item, @NonNull List<Object> payloads) {
        if (mSelectedPosition == holder.getAdapterPosition()) {
            holder.dateText.setTextColor(0xFFFFFFFF);
            holder.stateText.setTextColor(0xFFFFFFFF);
        } else {
            holder.dateText.setTextColor(0xB2FFFFFF);
            holder.stateText.setTextColor(0xB2FFFFFF);
        }
    }

    @Override
    public void setData(List items) {
        super.setData(items);
        if (firstLoad) {
            // The default is chosen only on first load and is kept on later reloads.
            defaultPosition = 0;
            // Each slot that has started moves the default forward, and the first future slot
            // stops the scan. Example: starts at 08:00, 12:00, 16:00 and 20:00 with now 13:00 give
            // a default of 1. If every slot is in the future, the default stays 0.
            for (int i = 0; i < items.size(); i++) {
                try {
                    if (dateFormat.parse(((SecKillTime) items.get(i)).getStartTime()).after(new Date(System.currentTimeMillis()))) {
                        return;
                    }
                } catch (ParseException e) {
                    // A slot that fails to parse still becomes the default, because the assignment
                    // below runs after the catch.
                    e.printStackTrace();
                }
                defaultPosition = i;
            }
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView stateText;

        Holder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_seckill_time_value);
            stateText = itemView.findViewById(R.id.tv_seckill_time_state);
        }
    }

    @Override
    public void onItemClick(int position) {
        this.mSelectedPosition = position;
        // Every row is notified, because both the old and the new selection must be recoloured.
        notifyItemRangeChanged(0, getItemCount(), "refresh");
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }
}
