/*
 * Compound view that sets itself up as a vertical, centred LinearLayout, inflates record_view into
 * itself and exposes two setters that write into the bound value and label TextViews.
 */
package com.alvolix.ttt.module.article.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 统计数据视图：上面显示数量，下面显示名称
 */
public class RecordView extends LinearLayout {

    @BindView(R.id.recordDataTv)
    TextView recordDataTv;
    @BindView(R.id.recordDataDesTv)
    TextView recordDataDesTv;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.record_view, this);
        // Must run after inflate, because ButterKnife finds the two ids among the children just
        // added; without it the setters would act on null fields.
        ButterKnife.bind(this);
    }

    /**
     * 设置数量
     */
    public void setTvRecordData(String data) {
        recordDataTv.setText(data);
    }

    /**
     * 设置名称
     */
    public void setTvRecordDescData(String desc) {
        recordDataDesTv.setText(desc);
    }
}
