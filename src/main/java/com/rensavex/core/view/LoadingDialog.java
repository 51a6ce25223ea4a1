/*
 * Provides a loading dialog made only through Builder, using the "my_style_loading" theme and the
 * "my_loading_dialog" layout. The background view's visibility is adjusted from an
 * AccountConfigManager setting. The back key and outside touches do not close the dialog, so the
 * code that shows it must also dismiss it.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.rensavex.core.session.AccountConfigManager;
import com.rensavex.core.util.ResourceUtil;

public class LoadingDialog extends Dialog {
    private static final boolean DEBUG = false;

    public LoadingDialog(Activity context) {
        super(context);
    }

    public LoadingDialog(Activity context, int theme) {
        super(context, theme);
    }

    protected LoadingDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds only the activity used for the theme lookup, inflation and the dialog's context.
     */
    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMessage(String message) {
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new, unshown dialog.
         */
        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(activity, ResourceUtil.getStyleId(activity, "my_style_loading"));
            View layout = ResourceUtil.inflateLayout(activity, "my_loading_dialog", null);
            View loadingBackground = ResourceUtil.findViewByName(layout, "my_loading_bg");
            if (AccountConfigManager.getInstance().isLoadingBgHidden()) {
                ResourceUtil.setViewHidden(loadingBackground, false);
            }

            dialog.setContentView(layout);
            // Neither an outside touch nor the back key can close it, so only an explicit dismiss
            // ends it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

    }

    @Override
    public void show() {
        super.show();
    }
}
