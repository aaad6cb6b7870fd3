/*
 * Holds one region record as plain string fields plus an int flag, with setters for every field
 * but getters only for id, name, alias, packet and pinned. Being Serializable, a whole entity can
 * be put into an Intent or Bundle as one extra.
 */
package com.alvolix.ttt.module.region.model;

import java.io.Serializable;

/**
 * 地区，来自本地数据库和 hotCity.json；alias 为显示的名字，packet 为索引字母，
 * pinned 为 1 表示分组标题行，0 表示地区行
 */
public class RegionEntity implements Serializable {

    private String id;
    private String parent_id;
    private String name;
    private String alias;
    private String pinyin;
    private String abbr;
    private String zip;
    private String level;
    private String hot;
    private String packet;
    /**
     * An int, unlike the other fields, so an entity that never had it set reads as 0, a region row
     * rather than a header.
     */
    private int pinned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPacket() {
        return packet;
    }

    public void setPacket(String packet) {
        this.packet = packet;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    @Override
    public String toString() {
        // Leaves out pinyin, abbr, zip and hot, so log output shows only identity, naming, level
        // and grouping.
        return "RegionEntity{" +
                "id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", level='" + level + '\'' +
                ", packet='" + packet + '\'' +
                ", pinned=" + pinned +
                '}';
    }

}
