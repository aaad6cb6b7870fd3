/*
 * Reads and deletes locally stored push messages for the view. The database work runs on RxJava's
 * io scheduler and results come back on the Android main thread. addMoreMessage queries
 * PMsgDBHelper with the fixed message type, a batch size of 10 and the view's current list size.
 * deleteMessage removes one entry by its message id. Both report failure to the view by passing
 * null, so the view must treat null as an error.
 */
package com.alvolix.ttt.module.my.presenter;

import android.content.Context;

import com.alvolix.ttt.base.BasePresenterImpl;
import com.alvolix.ttt.common.utils.Preconditions;
import com.alvolix.ttt.module.my.SystemMessage;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.alvolix.ttt.module.push.pdb.PMsgDBHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SystemMessagePresenter extends BasePresenterImpl implements SystemMessage.Presenter {
    private final String TAG = "SystemMessagePresenter";

    private SystemMessage.View<SystemMessage.Presenter> mView;

    public SystemMessagePresenter(Context context, SystemMessage.View<SystemMessage.Presenter> mainView) {
        super(context);

        mView = Preconditions.checkNotNull(mainView, "SystemMessage.View could not be null");
    }

    @Override
    public void initVariables() {

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }

    //消息类型
    private String messageType = "2";
    /**
     * messageType is set once to "2" and never changed here, so every query in this class uses
     * that type and this batch size.
     */
    private final int LOAD_MESSAGE_COUNT = 10;

    @Override
    public void addMoreMessage(int listSize) {
        // The list size the view passes in goes to the query as its last argument, so each call
        // depends on how many messages the view already holds.
        Observable.just(listSize)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<MessageEntity>>() {
                    @Override
                    public List<MessageEntity> apply(Integer integer) throws Exception {
                        return PMsgDBHelper.getMessageList(mContext, messageType, LOAD_MESSAGE_COUNT, integer);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MessageEntity>>() {
                    @Override
                    public void accept(List<MessageEntity> messageEntities) throws Exception {
                        mView.showMessage(messageEntities);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from the query reaches the view as null in place of a
                        // list.
                        mView.showMessage(null);
                    }
                });


    }

    @Override
    public void deleteMessage(MessageEntity messageEntity) {
        Observable.just(messageEntity)
                .subscribeOn(Schedulers.io())
                .map(new Function<MessageEntity, MessageEntity>() {
                    @Override
                    public MessageEntity apply(MessageEntity messageEntity) throws Exception {
                        long id = PMsgDBHelper.deleteMessage(mContext, messageEntity.getMsg_id());

                        // A returned id of zero or less counts as nothing deleted.
                        if (id <= 0) {
                            // RxJava 2 does not let map emit null; this return makes the stream
                            // fail, so the error consumer below reports null to the view.
                            return null;
                        }

                        return messageEntity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageEntity>() {
                    @Override
                    public void accept(MessageEntity messageEntity) throws Exception {
                        mView.deleteMessageComplete(messageEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view gets null both when no row was deleted and when the database
                        // call throws.
                        mView.deleteMessageComplete(null);
                    }
                });
    }
}
