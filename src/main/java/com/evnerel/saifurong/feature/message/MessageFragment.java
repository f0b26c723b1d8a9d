/*
 * Shows one kind of message and marks that kind read the first time the page is both visible and
 * resumed. The kind comes from the "type" argument in onCreate. onCreateView loads the first
 * PAGE_SIZE messages into a private adapter. onResume and setUserVisibleHint each call markRead,
 * because either event can be the last one to happen. The markedRead flag makes sure the read
 * request is sent at most once per fragment instance, and after the server answers the shared
 * unread counts are reloaded.
 */
package com.evnerel.saifurong.feature.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.BaseFragment;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreDataHelper;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.MessageBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 一类消息（参数 "type"：benefit / order / system）的列表。页面对用户可见时，把这类消息标为已读并刷新未读数。
 */
public class MessageFragment extends BaseFragment {

    /**
     * Only this many messages are requested, in a single call. This class does not load further
     * pages.
     */
    private static final int PAGE_SIZE = 20;

    private String type;
    private MessageAdapter adapter;
    /**
     * Set before the read request is sent, and never reset. A failed request is therefore not
     * retried by this instance.
     */
    private boolean markedRead;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays null, and markRead then returns without sending anything.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        // Messages load each time the view is created, not on every resume.
        loadMessages();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the page that is already visible when it resumes, such as the first tab or a
        // return to this screen.
        if (getUserVisibleHint()) {
            markRead();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers swiping to a page that the pager had already resumed off screen. In that case
        // onResume has run earlier while the page was still hidden.
        if (isVisibleToUser && isResumed()) {
            markRead();
        }
    }

    private void loadMessages() {
        DataManager.getInstance().getMessages(type, 0, 1, PAGE_SIZE).subscribe(new RemoteDataObserver<MessageBean>(this) {
            @Override
            public void onNext(MessageBean messageBean) {
                adapter.setData(messageBean.getList());
            }
        });
    }

    /**
     * Once per page: the server marks this kind read, then the unread counts are reloaded.
     */
    private void markRead() {
        if (markedRead || type == null) {
            return;
        }
        // The flag is set before the request, so visibility callbacks that arrive while it is in
        // flight do not send a second one.
        markedRead = true;
        RetrofitHelper.getService().markMessageRead(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemoteDataObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The counts are reloaded only after the server confirms the read, so they
                        // reflect the new state.
                        CoreDataHelper.loadMessageAmount();
                    }
                });
    }

    private static class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

        /**
         * The adapter keeps its own list. setData copies the items into it instead of holding the
         * caller's list.
         */
        private final List<MessageBean.ListBean> data = new ArrayList<>();

        void setData(List<MessageBean.ListBean> list) {
            data.clear();
            // A null list leaves the adapter empty instead of failing.
            if (list != null) {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            MessageBean.ListBean item = data.get(position);
            holder.titleText.setText(item.getTitle());
            holder.contentText.setText(item.getContent());
            holder.timeText.setText(item.getAddTime());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView contentText;
        final TextView timeText;

        MessageHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title_itemMessage);
            contentText = itemView.findViewById(R.id.tv_content_itemMessage);
            timeText = itemView.findViewById(R.id.tv_time_itemMessage);
        }
    }
}
