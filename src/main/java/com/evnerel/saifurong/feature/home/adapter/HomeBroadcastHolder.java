/*
 * Shows a horizontally scrolling text ticker of operation entries and opens an entry's jump URL
 * when it is tapped. bindOperation copies the config entries into the list that the adapter reads,
 * refreshes the adapter and starts auto-scroll. Auto-scroll is a loop: scrollRunnable moves the
 * list one step, and the list view's callback posts the runnable again. A bind with no entries
 * hides the whole holder.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.SchemeFilterActivity;
import com.evnerel.saifurong.data.entity.OperationHomeItem;
import com.evnerel.saifurong.data.entity.OperationItem;
import com.evnerel.saifurong.view.cycle.HorizontalListView2;

import java.util.ArrayList;
import java.util.List;

public class HomeBroadcastHolder extends MultiTypeHolder {
    private final HorizontalListView2 listView;
    private final BaseAdapter broadcastAdapter;
    /**
     * Shared with the adapter below, which reads its size and elements directly, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<OperationHomeItem> list;

    /**
     * Padding put in front of every entry after the first, so consecutive ticker texts do not run
     * together.
     */
    String separator = "                            ";

    @Override
    protected void onBind(Object item) {
        OperationItem homeItem = (OperationItem) item;
        bindOperation(homeItem);
    }

    HomeBroadcastHolder(ViewGroup parent) {
        super(R.layout.layout_home_broadcast, parent);
        listView = (HorizontalListView2) findView(R.id.listView);
        listView.setOnScrollStateChangedListener(new HorizontalListView2.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                Log.i("LZ_TEST","onScrollStateChanged: " + scrollState.name());
            }
        });
        list = new ArrayList<>();
        broadcastAdapter =
                new BaseAdapter() {

                    @Override
                    public int getCount() {
                        return list.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        OperationHomeItem item = list.get(position);
                        // A new TextView is built on every call and convertView is not reused.
                        // Each view captures its own entry's jump URL for the click handler.
                        TextView textView = new TextView(itemView.getContext());
                        textView.setTextSize(11);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(App.getInstance().getResources().getColor(R.color.black_33));
                        if (position > 0) {
                            textView.setText(separator+item.getContent());
                        } else {
                            textView.setText(item.getContent());
                        }
                        String url = item.getAppJumpUrl();
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeFilterActivity.handleUrl(url,App.getInstance().getTopActivity());
                            }
                        });
                        return textView;
                    }
                };

        listView.setAdapter(broadcastAdapter);

    }

    /**
     * Removing any pending scrollRunnable before posting it again keeps a rebind from starting a
     * second scroll loop. The callback set here posts the runnable again each time the list view
     * invokes it, which keeps the scrolling going.
     */
    public void startAutoScroll() {
        listView.setCallBack(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(scrollRunnable,0);
            }
        });
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable,0);
    }

    /**
     * Any message sent to this handler cancels the pending scroll step, which stops the loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler.removeCallbacks(scrollRunnable);
        }
    };

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            listView.scrollStep(100);
        }
    };


    /**
     * The new entries replace the old ones in the shared list, and the adapter is notified before
     * auto-scroll restarts, so the first step works on the new content.
     */
    protected void bindOperation(OperationItem item) {
        List<OperationHomeItem> list = item.getOpConfigList();
        if (list != null && list.size() > 0) {
            setVisible(true, this);
            this.list.clear();
            this.list.addAll(item.getOpConfigList());
            broadcastAdapter.notifyDataSetChanged();
            startAutoScroll();
        } else {
            setVisible(false, this);
        }
    }
}
