/*
 * Pairs the comment list screen's view and presenter. Each presenter method takes a goods id, and
 * the two list loaders also take a page counted from 1. Results reach the view through showCounts,
 * through showComments for the first page or appendComments for later pages, and through
 * showLoadError when a page request fails.
 */
package com.evnerel.saifurong.feature.comment;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.CommentList;

public interface CommentListContract {

    interface View extends LifeCycle {
        /**
         * 展示评论数量
         */
        void showCounts(int allCount, int picCount);

        /**
         * 展示评论列表
         */
        void showComments(@NonNull CommentList commentList);

        /**
         * 将新的评论列表追加到列表尾
         */
        void appendComments(@NonNull CommentList commentList);

        /**
         * 展示加载失败状态
         */
        void showLoadError();
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 根据商品ID加载评论数量
         */
        void loadCommentCount(long goodsId);

        /**
         * 根据商品ID分页加载评论列表
         */
        void loadComments(long goodsId, int page);

        /**
         * 根据商品ID分页加载带有图片的评论列表
         */
        void loadPicComments(long goodsId, int page);
    }
}
