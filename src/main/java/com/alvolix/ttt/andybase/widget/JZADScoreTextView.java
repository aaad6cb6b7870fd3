/*
 * Plain AppCompatTextView subclass with only the XML inflation constructor, so it is meant to be
 * declared in layouts.
 */
package com.alvolix.ttt.andybase.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 营销方案的积分标签
 */
public class JZADScoreTextView extends AppCompatTextView {

    public JZADScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
