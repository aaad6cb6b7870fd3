/*
 * Umeng message handler that stores each incoming push message before the default notification is
 * built. The save runs on an IO thread, where it converts the UMessage and inserts it into the
 * database. Back on the main thread it refreshes the unread count and, for type "2" messages,
 * posts a ReceiveMessageEvent on RxBus2. A failure in conversion or insert is only logged.
 */
package com.alvolix.ttt.module.push.helper;

import android.app.Notification;
import android.content.Context;

import com.alvolix.ttt.module.push.model.MessageEntity;
import com.alvolix.ttt.module.push.model.ReceiveMessageEvent;
import com.alvolix.ttt.module.push.pdb.PMsgDBHelper;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.RxBus2;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 接收友盟推送消息处理
 */

public class PMessageHandler extends UmengMessageHandler {
    private final String TAG = "PMessageHandler";

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        // saveMessage returns at once because the work is scheduled on another thread, so the
        // notification is still built even if saving later fails.
        saveMessage(context, uMessage);
        return super.getNotification(context, uMessage);
    }


    /**
     * 将友盟Message转换成存入数据的消息，并保存到数据库，且更新未读消息总数
     *
     * @param context
     */
    private void saveMessage(final Context context, final UMessage uMessage) {
        // The 0L value is only a trigger to start the chain on the IO scheduler; it is ignored in
        // map.
        Observable.just(0L)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, MessageEntity>() {
                    @Override
                    public MessageEntity apply(Long aLong) throws Exception {
                        //将UMessage转换成MessageEntity
                        MessageEntity message = PMessageUtils.UMengMessage2MessageEntity(uMessage);

                        //保存消息
                        PMsgDBHelper.insertMessage(context, message);
                        // The inserted entity is passed downstream so the main-thread consumer can
                        // log it and check its type.
                        return message;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageEntity>() {
                    @Override
                    public void accept(MessageEntity message) throws Exception {
                        JLog.d(TAG, "save message success message:" + message.toString());

                        //发送更新未读消息数目事件
                        PMessageUtils.updateUnReadMessagesCount(context);

                        //类型为"2"的消息，需要发送接收消息事件
                        if ("2".equals(message.getType())) {
                            ReceiveMessageEvent event = new ReceiveMessageEvent();
                            event.setMessage(message);
                            RxBus2.getInstance().post(event);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from conversion or insert end here, so nothing is counted or
                        // posted for that message.
                        JLog.e(TAG, "save message Exception e:" + throwable.getMessage());
                    }
                });
    }
}
