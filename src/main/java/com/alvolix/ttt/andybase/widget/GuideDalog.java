/*
 * Shows a dimmed guide dialog that highlights a view. It snapshots the given view into a bitmap,
 * sizes and positions that copy from the view's size and location, and shows a hint image beside
 * it. A single static Dialog is shared by all calls: the first call builds it, any call shows it
 * if it isn't showing, and any dismissal clears it. Tapping the copy hands it to the
 * HightLayoutOnclick callback.
 */
package com.alvolix.ttt.andybase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.utils.ViewUtil;


public class GuideDalog {
    /**
     * The dialog is built once and then reused while it shows. Later calls ignore their activity,
     * view and callback until the dialog is dismissed, which clears this field.
     */
    public static Dialog DetemainDialog;

    public static void showGuideDialog(final Activity act, final View view, final HightLayoutOnclick mHightLayoutOnclick) {
        // A finishing activity can't host a new window, so the method returns without building or
        // showing anything.
        if (act == null || act.isFinishing()) {
            return;
        }
        if (DetemainDialog == null) {
            DetemainDialog = new Dialog(act, R.style.common_dialog);
            View v = LayoutInflater.from(act)
                    .inflate(R.layout.dialog_guidedalog, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            DetemainDialog.addContentView(v, params);
            Window window = DetemainDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // dimAmount 0.6 darkens whatever is behind the dialog to 60%. It only takes effect
            // because FLAG_DIM_BEHIND is added next.
            lp.dimAmount = 0.6f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            DetemainDialog.setCanceledOnTouchOutside(true);
            // However it is closed, the dialog and its activity are not kept for the next call.
            DetemainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DetemainDialog = null;
                }
            });


            RelativeLayout rl_dialog = (RelativeLayout) v
                    .findViewById(R.id.rl_dialog);
            // Tapping the overlay dismisses the dialog; the next call builds a fresh one.
            rl_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetemainDialog.dismiss();
                }
            });
            ImageView tv_plan_name = (ImageView) v.findViewById(R.id.tv_plan_name);
            ImageView tv_plan_remind = (ImageView) v.findViewById(R.id.tv_plan_remind);

            tv_plan_remind.setImageResource(R.mipmap.bg_tishi);
            // The copy comes from the view as currently drawn. Before layout, getWidth and
            // getHeight return 0, so the view should already be laid out.
            tv_plan_name.setImageBitmap(ViewUtil.getViewBitmap(view));
            int[] location = ViewUtil.getViewLocation(view);
            int viewHeight = view.getHeight();
            int viewWidth = view.getWidth();
            ViewUtil.setViewSize(tv_plan_name,viewHeight,viewWidth);
            // The copy is placed at the view's x and at its y minus 20 dp, converted to pixels
            // with dip2px for this activity.
            ViewUtil.setViewLocation(tv_plan_name,location[0],0,location[1]- ViewUtil.dip2px(act,20),0);
            tv_plan_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the tapped ImageView copy, because this v shadows the
                    // inflated layout v, not the original view.
                    mHightLayoutOnclick.setVisableView(v);
                }
            });



        }

        // Shows only when the dialog isn't already showing, so a repeated call leaves a visible
        // dialog as it is.
        if (DetemainDialog != null && act != null && !act.isFinishing() && !DetemainDialog.isShowing()) {
            DetemainDialog.show();

        }

    }

    /**
     * Clears the shared field at once instead of waiting for the dismiss listener, so the next
     * showGuideDialog builds a new dialog.
     */
    public static void dismissDialog() {
        if (DetemainDialog != null) {
            DetemainDialog.dismiss();
            DetemainDialog = null;

        }
    }
}
