/*
 * Presenter for comment replies; it passes null to BasePresenter and adds no behavior.
 */
package com.evnerel.saifurong.feature.comment.replay;

import com.evnerel.base.BasePresenter;

public class CommentReplyPresenter extends BasePresenter{

    protected CommentReplyPresenter() {
        super(null);
    }
}
