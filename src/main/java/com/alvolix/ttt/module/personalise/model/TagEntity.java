/*
 * Holds one tag as a serializable value whose identity is its tid alone: equals and hashCode
 * ignore cid, tname and the selected flag. copy builds a separate instance with all four fields
 * set from this one.
 */
package com.alvolix.ttt.module.personalise.model;

import java.io.Serializable;

/**
 * 我的标签数据实体类
 * <p>
 */
public class TagEntity implements Serializable, Cloneable {
    private String cid;
    private String tid;//标签id
    private String tname;//标签的名字
    /**
     * UI selection state; starts false and is carried over by copy, but plays no part in equality.
     */
    private boolean isSelected = false;//是否选中

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TagEntity entity = (TagEntity) o;

        // Two tags with the same tid are equal even if their names differ, and two tags whose tid
        // is null are also equal.
        return (null != tid ? tid.equals(entity.tid) : entity.tid == null);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null tid hashes to 0.
        return tid != null ? tid.hashCode() : 0;
    }

    public TagEntity copy() {
        TagEntity copyTag = new TagEntity();
        copyTag.setTid(tid);
        copyTag.setTname(tname);
        copyTag.setCid(cid);
        copyTag.setSelected(isSelected);

        return copyTag;
    }

    @Override
    public String toString() {
        return "TagEntity{" +
                "cid='" + cid + '\'' +
                ", tid='" + tid + '\'' +
                ", tname='" + tname + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
