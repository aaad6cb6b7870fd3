/*
 * Vertical strip that draws the strings of an array resource in equal slots and turns touches into
 * selections. dispatchTouchEvent maps the touch height to an index. When that index changes to a
 * valid entry, the listener gets the entry's string, a centered popup shows it, and the entry is
 * redrawn with the selection paint. On lift or cancel the highlight and pressed background are
 * cleared, and the popup is dismissed after a delay through the view's Handler.
 */
package com.alvolix.ttt.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.sylerex.jlibrary.utils.DisplayUtils;

/**
 * 自定义导航过滤滑动view
 */
public class BladeView extends View {

    /**
     * no letter display the first touch event
     */
    private int choose = -1;
    /**
     * paint
     */
    private Paint paint;
    private Paint selectionPaint;

    /**
     * whether the pressed background is drawn
     */
    boolean showBkg = false;
    private Handler handler;
    /**
     * Loaded once in init. Every index used for drawing, for touch mapping and for the popup
     * refers into this array.
     */
    private String[] blade;

    /**
     * Receives the entry string each time the touched index changes to a valid one, both on press
     * and while dragging.
     */
    public interface OnItemClickListener {
        public void onItemClick(String s);
    }

    public BladeView(Context context) {
        this(context, null);
    }

    public BladeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BladeView);
        initStyleable(typedArray);
        typedArray.recycle();
        init();
    }

    private void initStyleable(TypedArray typedArray) {
        textSize = typedArray.getDimensionPixelOffset(R.styleable.BladeView_blade_textSize, DisplayUtils.sp2px(getContext(), 10));
        textColor = typedArray.getColor(R.styleable.BladeView_blade_textColor, 0xFF333333);

        selectTextSize = typedArray.getDimensionPixelOffset(R.styleable.BladeView_select_textSize, DisplayUtils.sp2px(getContext(), 10));
        selectTextColor = typedArray.getColor(R.styleable.BladeView_select_textColor, 0xFF45C4D4);

        pressedBackground = typedArray.getColor(R.styleable.BladeView_pressedBackground, 0x55000000);

        popTxtSize = typedArray.getDimensionPixelOffset(R.styleable.BladeView_pop_textSize, DisplayUtils.sp2px(getContext(), 18));
        popTextColor = typedArray.getColor(R.styleable.BladeView_pop_textColor, 0xFFFFFFFF);
    }

    private void init() {
        paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);

        selectionPaint = new Paint();
        selectionPaint.setColor(selectTextColor);
        selectionPaint.setTextSize(selectTextSize);
        selectionPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectionPaint.setFakeBoldText(true);
        selectionPaint.setAntiAlias(true);

        handler = new Handler();

        blade = getContext().getResources().getStringArray(R.array.index);
    }

    private final String TAG = "BladeView";

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showBkg) {
            setBackgroundColor(pressedBackground);
        } else {
            this.setBackgroundColor(Color.parseColor("#00000000"));
        }

        int height = getHeight();
        int width = getWidth();
        // Integer slot height: with a height of 505 and 10 entries each slot is 50 px and the last
        // 5 px stay empty. Each baseline sits at the bottom of its slot, so entry 3 is drawn at y
        // = 200, and each entry is centered horizontally by its measured width.
        int singleHeight = height / blade.length;

        for (int i = 0; i < blade.length; i++) {
            if (i == choose) {
                float x = width / 2 - selectionPaint.measureText(blade[i]) / 2;
                float y = singleHeight * i + singleHeight;

                canvas.drawText(blade[i], x, y, selectionPaint);
            } else {
                float x = width / 2 - paint.measureText(blade[i]) / 2;
                float y = singleHeight * i + singleHeight;

                canvas.drawText(blade[i], x, y, paint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY();
        int action = event.getAction();
        int oldChoose = choose;
        // Maps the touch position to a slot by exact proportion: height 500 with 10 entries and y
        // = 275 gives 5.5, truncated to 5. The cast truncates toward zero, so a touch up to one
        // slot above the top still gives 0. Positions past the bottom give indexes that the range
        // checks below ignore.
        int index = (int) (y / getHeight() * blade.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                showBkg = true;
                // Acts only when the index changes. Because choose is reset to -1 on lift, the
                // first press always reports its entry if that entry is in range.
                if (oldChoose != index) {
                    if (index >= 0 && index < blade.length) {
                        performItemClicked(index);
                        choose = index;
                        invalidate();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (oldChoose != index) {
                    if (index >= 0 && index < blade.length) {
                        performItemClicked(index);
                        choose = index;
                        invalidate();
                    }
                }

            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                showBkg = false;
                choose = -1;
                dismissPopup();
                invalidate();
            }
            break;
            default:
                break;
        }
        // Every event is claimed, whether or not it maps to an entry, so this view keeps the whole
        // gesture.
        return true;
    }

    private PopupWindow mPopupWindow;
    private TextView mPopupText;
    private int selectTextColor;
    private int selectTextSize;
    private int textSize;
    private int textColor;

    /**
     * background color when pressed
     */
    private int pressedBackground;

    private int popTxtSize;
    private int popTextColor;

    private void showPopup(int item) {
        // A dismiss still pending from the last lift must not close the popup of this touch.
        handler.removeCallbacks(dismissRunnable);
        if (mPopupWindow == null) {
            mPopupText = new TextView(getContext());
            mPopupText.setBackgroundColor(Color.GRAY);
            mPopupText.setTextColor(popTextColor);
            mPopupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, popTxtSize);
            mPopupText.setGravity(Gravity.CENTER);

            // The popup is a square twice the measured width of one glyph at the popup text size,
            // fixed when the popup is first created.
            int len = (int) mPopupText.getPaint().measureText("A");

            mPopupWindow = new PopupWindow(mPopupText, len * 2, len * 2);
        }

        String text = blade[item];
        mPopupText.setText(text);

        // While the popup is shown, only its text changes and update() refreshes the existing
        // window. Otherwise the popup opens centered over the root view.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update();
        } else {
            mPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopup() {
        // The popup stays up for 200 ms after lift. A press within that window removes this
        // callback in showPopup and reuses the same window.
        handler.postDelayed(dismissRunnable, 200);
    }

    /**
     * dismiss popwindow
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {

            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The popup is shown only when a listener is set, so without one, touches still highlight
     * entries but no popup appears.
     */
    private void performItemClicked(int item) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(blade[item]);
            showPopup(item);
        }
    }
}
