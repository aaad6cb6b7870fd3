/*
 * Adds only the XML constructor, so it measures and lays out children exactly as FlowLayout does.
 */
package com.alvolix.ttt.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alvolix.ttt.module.article.widget.FlowLayout;

/**
 * 热门城市的容器：流式布局，一行放不下时换行
 */
public class RegionContainer extends FlowLayout {

    public RegionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
