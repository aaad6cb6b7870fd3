package com.alvolix.ttt.module.my;

import com.alvolix.ttt.base.BasePresenter;
import com.alvolix.ttt.base.BaseView;
import com.alvolix.ttt.module.push.model.MessageEntity;

import java.util.List;

public interface SystemMessage {

    interface View<T> extends BaseView<T> {
        void showMessage(List<MessageEntity> messageList);

        /**
         * Gets the removed entity so the view can drop that row.
         */
        void deleteMessageComplete(MessageEntity messageEntity);
    }

    interface Presenter extends BasePresenter {
        /**
         * listSize is how many messages the view already holds; the next page starts after them.
         */
        void addMoreMessage(int listSize);

        void deleteMessage(MessageEntity messageEntity);
    }
}
