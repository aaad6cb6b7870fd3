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
         * page_size sets how many messages the next page asks for.
         */
        void addMoreMessage(int page_size);

        void deleteMessage(MessageEntity messageEntity);
    }
}
