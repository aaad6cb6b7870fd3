/*
 * Wraps the platform AlertDialog.Builder, forwarding each setter and returning itself for
 * chaining. The one extra setting, canceledOnTouchOutside, is held here and applied to the dialog
 * in create(), because it is a Dialog property rather than a builder option.
 */
package com.sylerex.jlibrary.component.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框
 */
public class MyAlertDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * Defaults to true and is applied only inside create(), after the platform dialog is
         * built.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Dialog create() {
            // Each create() call builds a new dialog from the same platform builder.
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
