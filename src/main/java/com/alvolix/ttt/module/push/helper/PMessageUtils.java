/*
 * Push message helpers. They convert a Umeng message into a database entity, route a tapped
 * message to a screen by its "path" extra, and run three database jobs: mark all read, update one
 * message, count unread. Each job queries on the IO scheduler and handles its result on the main
 * thread. Both mark-all-read and update end by calling updateUnReadMessagesCount, which counts
 * unread messages of type "2" and posts the number on RxBus2 as a UserCenterEvent.
 */
package com.alvolix.ttt.module.push.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.module.home.event.UserCenterEvent;
import com.alvolix.ttt.module.push.model.MessageEntity;
import com.alvolix.ttt.module.push.pdb.PMsgDBHelper;
import com.alvolix.ttt.module.update.view.UpdateActivity;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jrxbus2.RxBus2;
import com.umeng.message.entity.UMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 消息相关工具类
 */

public class PMessageUtils {
    private static final String TAG = "PMessageUtils";

    /**
     * Unread counts cover only messages whose msg_type extra equals this value.
     */
    private static final String MESSAGE_TYPE = "2";

    /**
     * 将友盟Message转换成存入数据的消息实体
     *
     * @param uMessage
     * @return
     * @throws Exception
     */
    public static MessageEntity UMengMessage2MessageEntity(UMessage uMessage) throws Exception {
        MessageEntity message = new MessageEntity();

        // type stays null when the message has no extra map or the map has no msg_type entry.
        String type = null;
        if (uMessage.extra != null) {
            type = uMessage.extra.get("msg_type");
        }

        Gson gson = new Gson();
        // The whole extra map is kept as JSON so processMessages can read path, url and aid back
        // later; Gson turns a null map into the string "null".
        String extra = gson.toJson(uMessage.extra);

        message.setId(-1L);
        message.setMsg_id(uMessage.msg_id);
        message.setType(type);
        message.setTitle(uMessage.title);
        message.setText(uMessage.text);
        message.setExtra(extra);
        // Each timestamp is epoch milliseconds written as a decimal string; the two calls may
        // differ by a millisecond.
        message.setAddTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setUpdateTimestamp(String.valueOf(System.currentTimeMillis()));
        // New messages start unread (0), so they count toward the unread total.
        message.setIsRead(0);

        return message;
    }

    /**
     * 按path处理消息
     *
     * @param context
     * @param message
     */
    public static void processMessages(Context context, MessageEntity message) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Reads the JSON stored by UMengMessage2MessageEntity back as a string map; a stored
        // "null" gives a null map and nothing happens.
        Map<String, String> map = gson.fromJson(message.getExtra(), type);

        if (map != null) {
            String path = map.get("path");
            String id;
            String url;

            //没有path的消息不处理
            if (path == null) {
                return;
            }

            // Example: extra {"path":"201","aid":"42"} opens the article page with id "42". Any
            // path not listed matches no case and does nothing.
            switch (path) {
                case "100":
                    UpdateActivity.clearUpdateInfo(context);
                    break;
                case "101":
                    PJumpUtils.JumpInvitationActivity(context);
                    break;
                case "200":
                    url = map.get("url");
                    // A path "200" message with a url that Utils.isEmpty reports as empty is
                    // ignored rather than opening a blank page.
                    if (!Utils.isEmpty(url)) {
                        PJumpUtils.JumpMaketDetailsActivity(context, url);
                    }
                    break;
                case "201":
                    id = map.get("aid");
                    // Path "201" reads the article id from the "aid" entry, not from "url".
                    if (!Utils.isEmpty(id)) {
                        PJumpUtils.JumpArticleDescActivity(context, id);
                    }
                    break;
                case "202":
                    url = map.get("url");
                    if (!Utils.isEmpty(url)) {
                        PJumpUtils.JumpWebActivity(context, url, false);
                    }
                    break;

            }
        }
    }

    /**
     * 将数据库中的消息全部标记为已读
     *
     * @param context
     */
    public static void markAllMessageRead(final Context context) {
        Observable.just(0L)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {

                        //标记全部消息为已读
                        return PMsgDBHelper.markAllMessageRead(context);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // The unread badge is refreshed only after the update has committed on the
                        // IO thread.
                        JLog.d(TAG, "markAllMessageRead success, count:" + count);
                        //发送更新未读消息数目事件
                        PMessageUtils.updateUnReadMessagesCount(context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Defaults to an empty string so the log line does not print the message
                        // of a null throwable.
                        String errorMsg = "";
                        if (throwable != null) {
                            errorMsg = throwable.getMessage();
                        }
                        JLog.d(TAG, "markAllMessageRead error, throwable:" + errorMsg);
                    }
                });
    }


    /**
     * 更新数据库中的消息
     *
     * @param context
     */
    public static void updateMessages(final Context context, final MessageEntity message) {
        Observable.just(0L)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        //更新消息
                        return PMsgDBHelper.updateMessage(context, message);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        JLog.d(TAG, "updateMessages success, count:" + count);
                        //发送更新未读消息数目事件
                        PMessageUtils.updateUnReadMessagesCount(context);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String errorMsg = "";
                        if (throwable != null) {
                            errorMsg = throwable.getMessage();
                        }
                        JLog.d(TAG, "updateMessages error, throwable:" + errorMsg);
                    }
                });
    }


    /**
     * 更新未读消息总数
     *
     * @param context
     */
    public static void updateUnReadMessagesCount(final Context context) {
        // The value 0 only starts the chain; the count comes from the database query in map.
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        return PMsgDBHelper.getUnReadMessageCount(context, MESSAGE_TYPE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        JLog.d(TAG, "updateUnReadMessagesCount success, count:" + count);
                        // Posted on the main thread, so subscribers receive the count there.
                        RxBus2.getInstance().post(new UserCenterEvent(count));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String errorMsg = "";
                        if (throwable != null) {
                            errorMsg = throwable.getMessage();
                        }
                        JLog.d(TAG, "updateUnReadMessagesCount error, throwable:" + errorMsg);
                    }
                });
    }
}
