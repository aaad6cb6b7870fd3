/*
 * Carries the signed-in user's profile as plain string fields, with getters and setters and almost
 * no logic. MyPresenter parses a server response into one instance and copies part of it onto the
 * locally stored user. ChangeInfoPresenter edits the stored user's nickname. Both then write the
 * result back through UserUtils.saveInfo. Identity rests on uid alone: equals and hashCode ignore
 * every other field, so a stale copy and a fresh copy of the same user compare equal.
 */
package com.alvolix.ttt.module.my.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserEntity implements Serializable {
    /**
     * uid is the only field that equals and hashCode read. Changing it on an instance already held
     * in a hash-based collection changes its hash code.
     */
    private String uid;
    /**
     * MyPresenter's refresh does not copy phone, sex, city_id, has_tag, has_phone, first, rsid,
     * loginType or need_code, so these keep whatever the stored user already held.
     */
    private String phone;
    /**
     * Set by ChangeInfoPresenter after a successful save, and overwritten by MyPresenter on each
     * profile load.
     */
    private String nickname;
    private String sex;
    private String headimg;
    private String user_type;
    private String score;
    private String city_id;
    private String has_tag;
    private String has_phone;

    private String first;//1是第一次使用 0:使用过
    private String rsid;

    private String loginType;

    /**
     * MyPresenter refreshes these from the server, together with nickname, headimg, user_type,
     * score and unread.
     */
    private String mytask;//我的任务
    private String wallet;//我的钱包
    private String harvest;

    private String unread;

    private String need_code;

    /**
     * MyPresenter refreshes endviptime from the server but leaves addviptime as it is stored
     * locally.
     */
    private String addviptime;
    private String endviptime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getHas_tag() {
        return has_tag;
    }

    public void setHas_tag(String has_tag) {
        this.has_tag = has_tag;
    }

    public String getHas_phone() {
        return has_phone;
    }

    public void setHas_phone(String has_phone) {
        this.has_phone = has_phone;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getRsid() {
        return rsid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMytask() {
        return mytask;
    }

    public void setMytask(String mytask) {
        this.mytask = mytask;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getHarvest() {
        return harvest;
    }

    public void setHarvest(String harvest) {
        this.harvest = harvest;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getNeed_code() {
        return need_code;
    }

    public void setNeed_code(String need_code) {
        this.need_code = need_code;
    }

    public String getAddviptime() {
        return addviptime;
    }

    public void setAddviptime(String addviptime) {
        this.addviptime = addviptime;
    }

    public String getEndviptime() {
        return endviptime;
    }

    public void setEndviptime(String endviptime) {
        this.endviptime = endviptime;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal only if they have the same class and the same uid. Two instances
        // with a null uid are equal to each other. Because getClass is compared rather than
        // instanceof, a subclass instance never equals a UserEntity.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserEntity that = (UserEntity) o;

        return uid != null ? uid.equals(that.uid) : that.uid == null;

    }

    @Override
    public int hashCode() {
        // Returns 0 for a null uid and the uid's hash otherwise, which matches equals, so equal
        // users share a hash code.
        return uid != null ? uid.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Includes phone and every other field, so the string carries the whole profile.
        return "UserEntity{" +
                "uid='" + uid + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", headimg='" + headimg + '\'' +
                ", user_type='" + user_type + '\'' +
                ", score='" + score + '\'' +
                ", city_id='" + city_id + '\'' +
                ", has_tag='" + has_tag + '\'' +
                ", has_phone='" + has_phone + '\'' +
                ", first='" + first + '\'' +
                ", rsid='" + rsid + '\'' +
                ", loginType='" + loginType + '\'' +
                ", mytask='" + mytask + '\'' +
                ", wallet='" + wallet + '\'' +
                ", harvest='" + harvest + '\'' +
                ", unread='" + unread + '\'' +
                ", need_code='" + need_code + '\'' +
                ", addviptime='" + addviptime + '\'' +
                ", endviptime='" + endviptime + '\'' +
                '}';
    }
}
