/*
 * Shows group-buy entries in a RecyclerView that repeats endlessly once there are more than two.
 * Each row has an avatar, a nickname, a live countdown and a button that opens GoGroupDialog. The
 * constructor starts a one-second main-thread timer that refreshes the countdowns around
 * currentPos and, every fifth tick, advances currentPos and scrolls to it. getItemCount and
 * onBindViewHolder share itemCount: the first reports a huge count, and the second folds each
 * position back onto the data list.
 */
package com.evnerel.saifurong.feature.goods.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.ActivityT;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.GroupCountList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.goods.groupbuy.GoGroupDialog;
import com.evnerel.saifurong.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoodsGroupAdapter extends BaseRecyclerAdapter {

    private final RecyclerView recyclerView;
    private RequestOptions requestOptions = new RequestOptions().circleCrop();
    private ActivityT activity;
    private NotifyT<Integer> countListener;
    /**
     * Size of the data list, set by the constructor and setData; 0 for a null list. getItemCount,
     * onBindViewHolder and the timer all read it.
     */
    private int itemCount;
    /**
     * Adapter position treated as the centre of the visible rows; starts at 0 and only the timer
     * increments it.
     */
    private int currentPos;

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object o) {
        bindItem((BaseViewHolder) viewHolder, (GroupCountList.Item) o);
    }

    GoodsGroupAdapter(RecyclerView recyclerView, ActivityT activity, List<GroupCountList.Item> data, NotifyT<Integer> countListener) {
        super(data);
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.countListener =countListener;
        itemCount =  data == null ? 0 : data.size();
        // Emits 0, 1, 2, ... at once and then every second, delivered on the main thread so onTick
        // can touch views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver(activity) {
                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    public void onTick(Long tick) {
                        // With one item only position 0 exists; with two or more, currentPos and
                        // its neighbours are refreshed. Holders not laid out come back null and
                        // are skipped.
                        if (GoodsGroupAdapter.this.itemCount == 1) {
                            GroupItem holder = (GroupItem) recyclerView.findViewHolderForAdapterPosition(0);
                            if (holder != null) {
                                holder.refreshCountdown();
                            }
                        } else if (GoodsGroupAdapter.this.itemCount >= 2) {
                            GroupItem holder = (GroupItem) recyclerView.findViewHolderForAdapterPosition(currentPos - 1);
                            if (holder != null) {
                                holder.refreshCountdown();
                            }
                            holder = (GroupItem) recyclerView.findViewHolderForAdapterPosition(currentPos);
                            if (holder != null) {
                                holder.refreshCountdown();
                            }
                            holder = (GroupItem) recyclerView.findViewHolderForAdapterPosition(currentPos + 1);
                            if (holder != null) {
                                holder.refreshCountdown();
                            }
                        }
                        // Advancing runs only in endless mode and on ticks 0, 5, 10, ..., so the
                        // first step is immediate: currentPos goes 0 to 1, then to 2 five seconds
                        // later.
                        if (GoodsGroupAdapter.this.itemCount > 2 && tick % 5 == 0) {
                            // 向右滚动
                            currentPos++;
                            recyclerView.getLayoutManager().scrollToPosition(currentPos);
                        }
                    }
                });
    }

    @Override
    public void setData(List list) {
        super.setData(list);
        this.itemCount = list == null ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        // More than two items turns on endless mode by reporting Integer.MAX_VALUE; with two or
        // fewer the real count is used.
        return itemCount > 2 ? Integer.MAX_VALUE : itemCount;
    }

    public class GroupItem extends BaseViewHolder<GroupCountList.Item> {

        /**
         * Shared by the submit button across rebinds; passes this holder's data field as it is at
         * click time.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GoGroupDialog(activity, data, countListener).show();
            }
        };

        GroupItem(ViewGroup parent) {
            super(R.layout.item_goods_group, parent);
        }

        @Override
        protected void onBind(GroupCountList.Item item) {
            bindData(item);
        }

        protected void bindData(GroupCountList.Item item) {
            Glide.with(activity).load(item.getAvatar()).apply(requestOptions).into(findImageView(R.id.iv_logo));
            findTextView(R.id.tv_nickName).setText(item.getNickname());
            try {
                Date date = TimeUtils.dateTimeFormat.parse(item.getPayTime());
                // Deadline is pay time plus 86400 seconds. For example, paid at 10:00:00 with now
                // at 10:30:00 gives 86400 - 1800 = 84600 seconds, which formatDuration renders
                // after the fixed prefix. An unparsable pay time leaves the old text.
                String defTime = "剩余" + TimeUtils.formatDuration((date.getTime() / 1000 + (60 * 60 * 24)) - (System.currentTimeMillis() / 1000));
                findTextView(R.id.tv_time).setText(defTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            findView(R.id.tv_submit).setOnClickListener(clickListener);
        }

        /**
         * Called by the timer each second; it recomputes the same 24-hour remainder from the bound
         * item, so only the time text changes.
         */
        public void refreshCountdown() {
            long d;
            try {
                Date date = TimeUtils.dateTimeFormat.parse(data.getPayTime());
                d = (date.getTime() / 1000 + (60 * 60 * 24)) - (System.currentTimeMillis() / 1000);
                findTextView(R.id.tv_time).setText("剩余" + TimeUtils.formatDuration(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    protected BaseViewHolder<GroupCountList.Item> createViewHolder(ViewGroup parent) {
        return new GroupItem(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With 3 items, position 7 maps to 7 % 3 = 1. itemCount is non-zero here because an empty
        // list reports 0 items and so is never bound.
        final int index = holder.getAdapterPosition() % itemCount;
        bindItem((BaseViewHolder<GroupCountList.Item>) holder, (GroupCountList.Item) dataList.get(index));
    }

    protected void bindItem(BaseViewHolder<GroupCountList.Item> holder, GroupCountList.Item item) {
        holder.setData(item);
    }
}
