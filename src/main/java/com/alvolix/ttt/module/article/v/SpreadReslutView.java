/*
 * View contract for paged SpreadReslutData, driven by SpreadResultPresent, with an extra hook to
 * set up the header view.
 */
package com.alvolix.ttt.module.article.v;

import com.alvolix.ttt.andybase.IShowPapeContentView;
import com.alvolix.ttt.module.article.m.SpreadReslutData;

public interface SpreadReslutView extends IShowPapeContentView<SpreadReslutData> {
    void initHeadView();

}
