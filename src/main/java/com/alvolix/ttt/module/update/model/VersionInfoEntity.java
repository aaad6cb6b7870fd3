/*
 * Carries one version-check result as raw strings plus a local boolean that defaults to false, so
 * callers must compare or parse force and alert themselves.
 */
package com.alvolix.ttt.module.update.model;

import java.io.Serializable;

/**
 * 新版本信息：url 为安装包地址（为空表示已是最新版），force 为 "1" 表示强制更新，
 * alert 为检查更新的间隔（秒）；auto 只在本地使用，表示是否为自动检查
 */
public class VersionInfoEntity implements Serializable {

    private String url;
    private String ver;
    private String desc;
    /**
     * A plain string, so callers test it against "1"; null or any other text is not a forced
     * update.
     */
    private String force;
    /**
     * A number of seconds held as text; it must be parsed before use, and null or non-numeric
     * input is possible.
     */
    private String alert;
    private boolean auto;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

}
