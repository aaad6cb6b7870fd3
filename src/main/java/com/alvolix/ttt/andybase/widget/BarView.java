/*
 * A title bar that inflates R.layout.view_bar into itself and binds its five child views with
 * ButterKnife. It forwards taps on the back and custom buttons to a single BarClickListener.
 * Callers set the title text, the back button's visibility through setBackMode, the custom
 * button's background, text and visibility, the delete button's visibility and a transparent
 * background. The bar also consumes every touch that reaches it.
 */
package com.alvolix.ttt.andybase.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvolix.ttt.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BarView extends LinearLayout {
    /**
     * Stays null until setBarOnClickListener is called; until then, taps on back and custom do
     * nothing.
     */
    private BarClickListener mBarOnClickListener;
    @BindView(R.id.bar_title_custom)
    Button bar_title_custom;
    @BindView(R.id.bar_title_name)
    TextView bar_title_name;
    @BindView(R.id.bar_title) RelativeLayout bar_title;
    @BindView(R.id.bar_title_back) Button bar_title_back;
    @BindView(R.id.bar_title_detel) Button bar_title_detel;

    /**
     * Values for setBackMode. MODE_CANNOT_BACK makes the button INVISIBLE, so it still takes up
     * its space in the layout.
     */
    public static final int MODE_CAN_BACK    = 1;
    public static final int MODE_CANNOT_BACK = 2;

    @IntDef({MODE_CAN_BACK, MODE_CANNOT_BACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setWillNotDraw(false);
    }

    public BarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the layout's views become children of this bar. This must
        // happen before ButterKnife.bind, which looks them up by id and fails if one is missing.
        LayoutInflater.from(context).inflate(R.layout.view_bar, this, true);
        ButterKnife.bind(this);
        setWillNotDraw(false);
        // The listeners read mBarOnClickListener when the tap happens, so a listener set after
        // construction still receives clicks.
        bar_title_back.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                if (mBarOnClickListener != null) {
                    mBarOnClickListener.backOnClick();
                }
            }
        });
        bar_title_custom.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                if (mBarOnClickListener != null) {
                    mBarOnClickListener.customOnClick();
                }
            }
        });
        bar_title_detel.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {

            }
        });
    }

    public void setVisbleDetelButton(){
        bar_title_detel.setVisibility(VISIBLE);
    }
    public void setGoneDetelButton(){bar_title_detel.setVisibility(GONE);}
    public void setBarTitleName(String name){
        bar_title_name.setText(name);
    }

    public void setBarTranselt(){
        // "#00000000" has alpha 0, so the bar's own background becomes fully transparent.
        bar_title.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * The button is always made visible. A drawableId of 0 keeps the current background, and null
     * or empty text keeps the current label.
     */
    public void setShowBarCustomBtn(int drawableId, String text) {
        bar_title_custom.setVisibility(View.VISIBLE);
        if (drawableId != 0) {
            bar_title_custom.setBackgroundResource(drawableId);
        }
        if (!TextUtils.isEmpty(text)) {
            bar_title_custom.setText(text);
        }
    }

    public void setInVisbleBarCustomBtn() {
        bar_title_custom.setVisibility(View.INVISIBLE);
    }

    public void setVisbleBarCustomBtn() {
        bar_title_custom.setVisibility(View.VISIBLE);
    }

    public void setBarOnClickListener(BarClickListener barOnClickListener) {
        this.mBarOnClickListener = barOnClickListener;
    }

    /**
     * Any value other than the two modes leaves the back button's visibility as it is.
     */
    public void setBackMode(@Mode int mode) {
        switch (mode) {
            case MODE_CANNOT_BACK:
                bar_title_back.setVisibility(View.INVISIBLE);
                break;
            case MODE_CAN_BACK:
                bar_title_back.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Returning true claims every touch that reaches the bar itself, so it doesn't pass to views
     * behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
