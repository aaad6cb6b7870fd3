/*
 * Holds a single boolean, refreshMarketing, read and written through a plain getter and setter; it
 * is false until set.
 */
package com.alvolix.ttt.module.market.event;

public class RefreshMarketingList {
    boolean refreshMarketing;

    public boolean isRefreshMarketing() {
        return refreshMarketing;
    }

    public void setRefreshMarketing(boolean refreshMarketing) {
        this.refreshMarketing = refreshMarketing;
    }
}
