/*
 * Push message record matching a row of the local database, with string fields for the message id,
 * type, title, body, extra payload and two timestamps. Only id and isRead are numeric. toString
 * prints every field, including id and updateTimestamp, which no getter returns.
 */
package com.alvolix.ttt.module.push.model;

/**
 * 推送消息，保存在本地数据库里；id 为数据库的 _id（未保存时为 -1），isRead 为 1 表示已读
 */
public class MessageEntity {

    /**
     * Primitive long, so a fresh instance holds 0, not -1; code that relies on -1 meaning unsaved
     * has to call setId(-1).
     */
    private long id;
    private String msg_id;
    private String type;
    private String title;
    private String text;
    private String extra;
    private String addTimestamp;
    private String updateTimestamp;
    /**
     * Defaults to 0, which, with 1 meaning read, counts as unread.
     */
    private int isRead;

    public void setId(long id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAddTimestamp() {
        return addTimestamp;
    }

    public void setAddTimestamp(String addTimestamp) {
        this.addTimestamp = addTimestamp;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "id=" + id +
                ", msg_id='" + msg_id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", extra='" + extra + '\'' +
                ", addTimestamp='" + addTimestamp + '\'' +
                ", updateTimestamp='" + updateTimestamp + '\'' +
                ", isRead=" + isRead +
                '}';
    }

}
