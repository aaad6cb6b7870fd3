/*
 * Builds one single-line TextView per bulletin title inside a ViewFlipper and lets the flipper's
 * own timer cycle through them, sliding the new row up from below while the old one leaves upward.
 * startWithList stops the timer and clears old rows before adding new ones, so it can be called
 * again with fresh data. A click on a row reports that row's index in the list and its TextView to
 * whichever listener is registered at that moment.
 */
package com.alvolix.ttt.module.article.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alvolix.ttt.module.article.m.DayPushData;

import java.util.List;

/**
 * 公告滚动视图：每次显示一条公告，定时向上翻到下一条
 */
public class MarqueeView extends ViewFlipper {

    //每条停留时间(ms)
    private static final int FLIP_INTERVAL = 3000;
    //翻动动画时长(ms)
    private static final int ANIM_DURATION = 500;

    /**
     * Read when a click happens, not when rows are built, so a listener set after startWithList
     * still gets clicks; null means clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Offsets are fractions of the view's own height: the incoming row starts one height below
        // (1f) and ends in place (0f).
        setInAnimation(createAnimation(1f, 0f));
        // The outgoing row moves from its place (0f) to one height above (-1f), so both rows
        // travel upward together over ANIM_DURATION.
        setOutAnimation(createAnimation(0f, -1f));
    }

    private Animation createAnimation(float fromY, float toY) {
        // X goes from 0 to 0, so only vertical movement happens.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * 设置公告列表并开始滚动，再次调用时替换原来的公告
     */
    public void startWithList(List<DayPushData.BulletinAdBean> list) {
        // Stopping and clearing first makes a repeat call replace the rows; with a null list the
        // view ends up empty and still.
        stopFlipping();
        removeAllViews();
        if (list == null) {
            return;
        }
        // An empty list adds no rows, and the size check below then leaves the flipper stopped.
        for (int i = 0; i < list.size(); i++) {
            // Copied into a final local so each click listener keeps its own index; the loop
            // variable itself cannot be captured by the anonymous class.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(list.get(i).getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        //只有一条时不用翻动
        if (list.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
