/*
 * Event carrying the tag type, the chosen TagEntity list and the id of the view that triggered the
 * change, so a subscriber can tell which button caused it. type and clickedViewId default to 0 and
 * tags to null until set.
 */
package com.alvolix.ttt.module.personalise.model;

import com.alvolix.ttt.base.BaseEvent;

import java.util.List;

/**
 * 标签改变事件：type 为 TagFragment 的类型，tags 为选中的标签，clickedViewId 为触发的按钮
 */
public class ChangeTagsEvent extends BaseEvent {

    private int type;
    private List<TagEntity> tags;
    private int clickedViewId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

    public int getClickedViewId() {
        return clickedViewId;
    }

    public void setClickedViewId(int clickedViewId) {
        this.clickedViewId = clickedViewId;
    }

}
