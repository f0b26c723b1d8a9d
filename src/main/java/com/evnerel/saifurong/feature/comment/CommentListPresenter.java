/*
 * Fetches comment counts and comment pages for one goods item from the shared DataManager and
 * passes the results to the object given at construction, which serves as both the observer
 * lifecycle and the view. loadComments and loadPicComments differ only in calling getComments or
 * getCommentsPage. Page 1 replaces the list through showComments, and any other page is appended.
 * A failed page request also calls showLoadError, while a failed count request gets no extra
 * handling.
 */
package com.evnerel.saifurong.feature.comment;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CommentCount;
import com.evnerel.saifurong.data.entity.CommentList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class CommentListPresenter extends BasePresenter<CommentListContract.View>
        implements CommentListContract.Presenter {

    private DataManager dataManager;

    CommentListPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void loadCommentCount(long goodsId) {
        dataManager.getCommentCount(goodsId).subscribe(new RemoteDataObserver<CommentCount>(lifeCycle) {
            @Override
            public void onNext(CommentCount commentCount) {
                lifeCycle.showCounts(commentCount.getAllCount(), commentCount.getHasPicCount());
            }
        });
    }

    @Override
    public void loadComments(long goodsId, int page) {
        dataManager.getComments(goodsId, page).subscribe(new RemoteDataObserver<CommentList>(lifeCycle) {
            @Override
            public void onNext(CommentList commentList) {
                // page is the captured argument, so each response is routed by the page it asked
                // for; a late response for page 3 is appended even if a refresh has started since.
                if (page == 1) {
                    lifeCycle.showComments(commentList);
                } else {
                    lifeCycle.appendComments(commentList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The parent handling runs first; the view is then told so it can stop its
                // indicators and undo its page increment.
                super.onError(e);
                lifeCycle.showLoadError();
            }
        });
    }

    @Override
    public void loadPicComments(long goodsId, int page) {
        dataManager.getCommentsPage(goodsId, page).subscribe(new RemoteDataObserver<CommentList>(lifeCycle) {
            @Override
            public void onNext(CommentList commentList) {
                if (page == 1) {
                    lifeCycle.showComments(commentList);
                } else {
                    lifeCycle.appendComments(commentList);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                lifeCycle.showLoadError();
            }
        });
    }
}
