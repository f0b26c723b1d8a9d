/*
 * Multi-type list adapter that shows Comment objects in read-only rows and every other item in
 * editable rows sharing one presenter. The static pendingHolder records which editable row opened
 * the photo picker, so the activity's result can be sent back to it through addPics or
 * attachVideo.
 */
package com.evnerel.saifurong.feature.order.estimate;

import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseMultiRecyclerAdapter;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.data.entity.Comment;

import java.util.ArrayList;

public class OrderCommentItemAdapter extends BaseMultiRecyclerAdapter {


    /**
     * 正在评论中的子项
     */
    protected static OrderCommentItemHolder pendingHolder;
    /**
     * 已经评论过的项
     */
    static int VIEW_TYPE_COMMENTED = 1;
    /**
     * 未评论的项
     */
    static int VIEW_TYPE_ITEM = 2;
    private OrderCommentPresenter presenter;

    OrderCommentItemAdapter(OrderCommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing if no row is waiting. The holder is cleared after delivery, so a later result
     * cannot land on a stale row.
     */
    public void addPics(ArrayList<String> picList) {
        if (pendingHolder != null) {
            pendingHolder.addPics(picList);
            pendingHolder = null;
        }
    }

    public void attachVideo(String path) {
        if (pendingHolder != null) {
            pendingHolder.setVideo(path);
            pendingHolder = null;
        }
    }

    @Override
    protected int getItemType(int position) {
        // The row type is chosen by runtime class: Comment objects get the read-only layout,
        // anything else gets the editable one.
        if (dataList.get(position) instanceof Comment) {
            // 已经评论过的商品
            return VIEW_TYPE_COMMENTED;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    protected MultiTypeHolder createTypedHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return new OrderCommentItemHolder(parent, presenter);
        }
        return new OrderCommentedHolder(parent);
    }


}
