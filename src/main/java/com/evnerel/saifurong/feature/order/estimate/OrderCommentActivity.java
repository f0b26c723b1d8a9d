/*
 * Shows an order's goods as one list, with already-commented goods first and goods still to
 * comment after them, and routes photo-picker results back to the row that opened the picker.
 * initViews reads the order id, creates the presenter with this activity as its view, and gives
 * that presenter to the adapter so every editable row can submit through it. The presenter calls
 * showComments with loaded data, and onSubmitSuccess asks it to reload. Once a reload finds no
 * uncommented goods, the activity posts an order-state event, sets result 200 and finishes.
 */
package com.evnerel.saifurong.feature.order.estimate;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.evnerel.base.models.toolbar.ImgItem;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.OrderEstimateDetailBean;
import com.evnerel.saifurong.feature.order.OrderStateData;
import com.evnerel.saifurong.utils.SingleToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderCommentActivity extends AppBaseActivity implements OrderCommentContract.View {

    private int orderId;
    private OrderCommentItemAdapter adapter;
    private RecyclerView recyclerView;
    private OrderCommentPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_estimate;
    }


    @Override
    protected void initViews(View v) {
        ToolbarBuilder.with(this).setItems(new TextItem(R.string.order_comment), new ImgItem(R.drawable.ic_back),null).build();
        // A missing extra yields -1, which is passed to the presenter unchanged.
        orderId = getIntent().getIntExtra("orderId",-1);
        recyclerView = findViewById(R.id.rv_goods_estimate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter must exist before the adapter, because the adapter hands this same
        // instance to each editable row holder.
        presenter = new OrderCommentPresenter(this,orderId);
        adapter = new OrderCommentItemAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: 图片/视频选择器的请求码
        if (requestCode == 233 && data != null) {
            // Only results for request code 233 that carry data are handled; the picker reports
            // whether the selection was a video.
            boolean isVideo = data.getBooleanExtra("isVideo", false);
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0) {
                if (isVideo) {
                    // In video mode only the first selected path is used.
                    String path = photos.get(0);
                    File f = new File(path);
                    if (f.exists()) {
                        MediaPlayer mp = new MediaPlayer();
                        try {
                            mp.setDataSource(path);
                            mp.prepare();
                            // Duration comes back in milliseconds; for example, 16500 ms becomes
                            // 16.5 s and is rejected. The early return skips attachVideo and
                            // super.onActivityResult. If the file is missing or prepare throws,
                            // the video is attached without a length check.
                            float duration = ((float) mp.getDuration()) / 1000.0f;
                            Log.i("LZ_TEST", "长度：" + duration);
                            if (duration > 15.0f) {
                                SingleToast.showToast("请选择长度小于15秒的视频！");
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The adapter delivers the path to the waiting row and then clears it.
                    adapter.attachVideo(path);
                } else {
                    adapter.addPics(photos);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showComments(OrderEstimateDetailBean response) {
        List<Object> items = new ArrayList<>();
        List<OrderEstimateDetailBean.Item> commentToDo = response.getComments();
        if(response.getCommented()!=null){
            // 某些商品有评论信息，取出商品信息补齐之
            for(Comment comment: response.getCommented()){
                for(OrderEstimateDetailBean.Item item:commentToDo){
                    // A comment matches the item whose id equals its orderGoodsId. The goods name
                    // and picture are copied into the comment's nickname and avatar, which is what
                    // OrderCommentedHolder displays. The break right after remove ends the inner
                    // loop before it iterates the changed list again.
                    if(comment.getOrderGoodsId() == item.getId()){
                        comment.setNickname(item.getGoodsName());
                        comment.setAvatar(item.getPicUrl());
                        commentToDo.remove(item);
                        break;
                    }
                }
            }
            items.addAll(response.getCommented());
        }
        // For example, three goods with three matching comments leave this list empty, so the
        // screen reports the order as commented and closes.
        if(commentToDo.size() == 0){
            OrderStateData orderStateData = new OrderStateData(orderId, OrderStateData.OrderState.COMMIT);
            EventBus.getDefault().post(orderStateData);
            setResult(200);
            finish();
            return;
        }
        // Commented rows come first, then the editable rows.
        items.addAll(commentToDo);
        adapter.setData(items);
    }

    @Override
    public void onSubmitSuccess() {
        // Reloading after a submit moves the submitted goods into the commented part, or closes
        // the screen once none remain.
        presenter.loadComments();
    }
}
