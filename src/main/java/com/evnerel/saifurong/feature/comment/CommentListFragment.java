/*
 * Shows a paged list of comments for one goods item inside CommentListActivity, with refresh and
 * load-more driven by RefreshUtils. The goods id and a type flag come from the fragment arguments:
 * type 0 loads pages through getComments, any other value through getCommentsPage. Each response
 * also stores its goods brief on the host activity, and comment counts are pushed to the activity
 * through showCounts. The host must be a CommentListActivity, since mActivity is cast to it in
 * several places.
 */
package com.evnerel.saifurong.feature.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evnerel.base.BaseFragment;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentCount;
import com.evnerel.saifurong.data.entity.CommentList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.RefreshUtils;

import io.reactivex.Observable;

import java.util.List;

public class CommentListFragment extends BaseFragment {

    private long goodsId;
    private int type;
    private RefreshUtils.SimpleRefresh refreshHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must be set before the view is created; a missing "type" or "id" key reads as
        // 0.
        type = getArguments().getInt("type");
        goodsId = getArguments().getLong("id");
        View root = inflater.inflate(R.layout.fragment_comment_list, container, false);
        SmartRefreshLayout refreshLayout = root.findViewById(R.id.refresh);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(new CommentAdapter((CommentListActivity) mActivity));
        // The first converter turns a page number into a request; the second pulls the comment
        // list out of each response for the adapter.
        refreshHelper = RefreshUtils.createRefreshWithHolder(this, refreshLayout, recyclerView, new IConvert() {
            @Override
            public Object convert(Object o) {
                return requestComments((Integer) o);
            }

            public Observable<CommentList> requestComments(Integer page) {
                // Loading page 1 again, as a refresh does, also reloads the counts so they match
                // the refreshed list.
                if (page == 1) {
                    loadCommentCount();
                }
                if (type == 0) {
                    return DataManager.getInstance().getComments(goodsId, page);
                } else {
                    return DataManager.getInstance().getCommentsPage(goodsId, page);
                }
            }
        }, new IConvert() {
            @Override
            public Object convert(Object o) {
                return extractComments((CommentList) o);
            }

            public List<Comment> extractComments(CommentList commentList) {
                ((CommentListActivity) mActivity).goodsBrief = commentList.getGoodsBrief();
                return commentList.getCommentList();
            }
        }, null);
        // Counts are also requested once when the view is created, separately from the list
        // request.
        loadCommentCount();
        return root;
    }

    /**
     * Finds the first loaded comment with this id, sets its like and reply numbers in place and
     * redraws only that row; if no loaded comment has the id, nothing changes.
     */
    public void updateComment(int commentId, int likeNumber, int sonConment) {
        BaseRecyclerAdapter adapter = refreshHelper.getAdapter();
        List<Comment> comments = adapter.getData();
        for (Comment comment : comments) {
            if (comment.getCommentId() == commentId) {
                int pos = comments.indexOf(comment);
                comment.setLikeNumber(likeNumber);
                comment.setSonConment(sonConment);
                adapter.notifyItemChanged(pos);
                break;
            }
        }
    }

    /**
     * The observer is tied to this fragment; each result sends the total count and the count with
     * pictures to the host activity.
     */
    private void loadCommentCount() {
        DataManager.getInstance()
                .getCommentCount(goodsId)
                .subscribe(new RemoteDataObserver<CommentCount>(this) {
                    @Override
                    public void onNext(CommentCount commentCount) {
                        updateCounts(commentCount);
                    }

                    public void updateCounts(CommentCount commentCount) {
                        ((CommentListActivity) mActivity).showCounts(commentCount.getAllCount(), commentCount.getHasPicCount());
                    }
                });
    }
}
