/*
 * View contract for a paged DayPushData screen that can also be asked to show a login view.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.article.m.DayPushData;

public interface DayPushPagerView extends IShowPapeContentView<DayPushData> {
    void showLoginView();

}
