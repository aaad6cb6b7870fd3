/*
 * Serializable pair of push alias name and alias type, both kept as strings and null until set.
 */
package com.alvolix.ttt.module.push.model;

import java.io.Serializable;

/**
 * 友盟推送的别名（name）和别名类型（type）
 */
public class AliasEntity implements Serializable {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
