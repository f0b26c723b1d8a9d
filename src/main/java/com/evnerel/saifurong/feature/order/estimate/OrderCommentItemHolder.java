/*
 * Editable row for one uncommented goods item. Edits are written straight back into the bound
 * Item: text through afterTextChanged, the rating through the rating listener, and pictures and
 * video through addPics, setVideo, removePic and removeVideo. Because of this, bindItem can
 * restore a draft when a recycled holder is rebound. A nested picture-grid adapter calls back into
 * this holder for deletions, and picker results arrive through addPics and setVideo. On submit,
 * the holder checks rating and content, builds the request map, and hands the video path, picture
 * list and map to the presenter.
 */
package com.evnerel.saifurong.feature.order.estimate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.OrderEstimateDetailBean;
import com.evnerel.saifurong.data.entity.VideoBean;
import com.evnerel.saifurong.utils.CustomViewUtils;
import com.evnerel.saifurong.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCommentItemHolder extends MultiTypeHolder implements
        TextWatcher,
        View.OnClickListener,
        RatingBar.OnRatingBarChangeListener
{


    private final ImageView logoView;
    private final EditText contentEdit;
    private final RatingBar ratingBar;
    private final OrderCommentPicItemAdapter picAdapter;
    private OrderCommentPresenter presenter;


    @Override
    protected void onBind(Object d) {
        // The adapter routes only non-Comment items here, so the cast expects an Item.
        OrderEstimateDetailBean.Item data = (OrderEstimateDetailBean.Item) d;
        bindItem(data);
    }

    OrderCommentItemHolder(ViewGroup itemView, OrderCommentPresenter presenter) {
        super(R.layout.item_order_estimate, itemView);
        this.presenter = presenter;

        logoView = findImageView(R.id.iv_logo);
        ratingBar = (RatingBar) findView(R.id.rating_good_comment);
        ratingBar.setOnRatingBarChangeListener(this);
        contentEdit = (EditText) findView(R.id.et_good_estimate);
        contentEdit.addTextChangedListener(this);
        // 解决多层嵌套滚动冲突问题
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // On press, when the text box itself can scroll, the parent list is told not to
                // steal the gesture; on release it is allowed again. Returning false lets the
                // EditText still handle the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN &&
                        CustomViewUtils.canScrollVertically(contentEdit)) {
                    // Disallow parent to intercept touch event.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    // Allow parent to intercept touch event.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        RecyclerView rvPic = (RecyclerView) findView(R.id.rv_good_estimate_pics);
        // The picture grid has four columns.
        final GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
        layoutManager.setAutoMeasureEnabled(true);
        rvPic.setLayoutManager(layoutManager);
        picAdapter = new OrderCommentPicItemAdapter(this);
        rvPic.setAdapter(picAdapter);
        findView(R.id.tv_submit).setOnClickListener(this);

    }


    protected void bindItem(OrderEstimateDetailBean.Item data) {

        Glide.with(logoView).load(data.getPicUrl()).into(logoView);

        TextView nameView = findTextView(R.id.tv_name);
        nameView.setText(data.getGoodsName());
        findTextView(R.id.tv_spec).setText(data.getGoodsSn());

        // Text, rating and media come from the Item, not from the widgets, so a recycled holder
        // shows this item's own draft.
        contentEdit.setText(data.content);
        ratingBar.setRating(data.rating);
        picAdapter.setPics(data.getPics());
        // A null path leaves the video slot showing its empty placeholder.
        picAdapter.setVideo(data.getVideo() == null ? null : data.getVideo().getVideo());
    }

    /**
     * 添加到pictures
     */
    public void addPics(List<String> pictures) {
        // The list is created lazily and stored on the Item, so later getPics calls see the same
        // list. For example, two existing pictures plus three picked ones make five; the grid is
        // then refreshed from that list.
        List<String> pics = ((OrderEstimateDetailBean.Item)data).getPics();
        if(pics == null){
            pics = new ArrayList<>();
            ((OrderEstimateDetailBean.Item)data).setPics(pics);
        }
        pics.addAll(pictures);
        picAdapter.setPics(((OrderEstimateDetailBean.Item)data).getPics());
    }

    /**
     * 从评论数据中移除视频
     */
    public void removeVideo() {
        ((OrderEstimateDetailBean.Item) data).setVideo(null);
    }

    /**
     * 从评论数据中移除图片
     */
    public void removePic(int index) {
        List<String> pics = ((OrderEstimateDetailBean.Item) data).getPics();
        // An index outside the list is ignored.
        if (pics != null && index >= 0 && index < pics.size()) {
            pics.remove(index);
        }
    }




    /**
     * Every edit copies the whole text into the Item's content, which onClick later checks and
     * sends.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ((OrderEstimateDetailBean.Item) data).content = s.toString();
    }



    @Override
    public void onClick(View v) {
        // Rating and text are both required; pictures and video are optional.
        if (((OrderEstimateDetailBean.Item) data).rating <= 0 || TextUtils.isEmpty(((OrderEstimateDetailBean.Item) data).content)) {
            SingleToast.showToast("评论不能为空哦");
            return;
        }
        final HashMap<String,Object> commentBean = new HashMap<>();
        commentBean.put("valueId",((OrderEstimateDetailBean.Item) data).getGoodsId());
        commentBean.put("type",0);
        commentBean.put("content",((OrderEstimateDetailBean.Item) data).content);
        // The float rating is truncated to an int, so 3.5 is sent as star 3.
        commentBean.put("star", (int) ((OrderEstimateDetailBean.Item) data).rating);
        commentBean.put("orderGoodsId", ((OrderEstimateDetailBean.Item) data).getId());

        // The presenter uploads the media first and then posts the map with the uploaded URLs
        // added.
        presenter.submitComment(
                ((OrderEstimateDetailBean.Item) data).getVideo() == null ? null : ((OrderEstimateDetailBean.Item) data).getVideo().getVideo(),
                ((OrderEstimateDetailBean.Item) data).getPics(),
                commentBean
        );

    }

    /**
     * The rating is read back from the bar, which holds the same value as the rating argument.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        ((OrderEstimateDetailBean.Item) data).rating = ratingBar.getRating();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Replaces any earlier video on the Item with a new VideoBean built from the picked path, then
     * refreshes only the video cell.
     */
    public void setVideo(String path) {
        ((OrderEstimateDetailBean.Item) data).setVideo(new VideoBean(0,null,path));
        picAdapter.setVideo(path);
    }
}
