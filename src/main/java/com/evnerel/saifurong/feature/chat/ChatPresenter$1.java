/*
 * Observer that takes the chat URL from each ChatBean and passes it to showChatPage on the view of
 * its presenter field; it hands null to the parent constructor.
 */
package com.evnerel.saifurong.feature.chat;

import com.evnerel.saifurong.data.entity.ChatBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

class ChatPresenter$1 extends RemoteDataObserver<ChatBean> {
    ChatPresenter presenter;

    protected ChatPresenter$1() {
        super(null);
    }

    @Override
    public void onNext(ChatBean chatBean) {
        presenter.view.showChatPage(chatBean.getChatUrl());
    }
}
