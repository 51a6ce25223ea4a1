/*
 * Builds system AlertDialogs with one or two buttons and passes each builder to a shared show
 * step. That step posts the display work through CoreUtils.runOnUiThread and shows the dialog only
 * if the activity is still alive when the posted work runs. A dialog for an activity that is no
 * longer alive is dropped without notice.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rensavex.core.facade.CoreUtils;

/**
 * 系统样式的提示框与确认框; 在主线程弹出, 页面已关闭时不弹. 只能通过按钮关闭.
 */
public class SDKDialog {

    public static void showAlert(Activity activity, String title, CharSequence msg,
                                 String positiveText, DialogInterface.OnClickListener positiveListener) {
        show(activity, new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveListener));
    }

    public static void showConfirm(Activity activity, String title, CharSequence msg,
                                   String negativeText, DialogInterface.OnClickListener negativeListener,
                                   String positiveText, DialogInterface.OnClickListener positiveListener) {
        show(activity, new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener));
    }

    /** 无标题的确认框, 参数顺序先确定后取消 */
    public static void showConfirmDialog(Activity activity, CharSequence msg,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Reorders the arguments into showConfirm's negative-then-positive order and passes a null
        // title.
        showConfirm(activity, null, msg, negativeText, negativeListener, positiveText, positiveListener);
    }

    /**
     * The builder is created on the caller's thread, but show() is only called inside the posted
     * Runnable.
     */
    private static void show(final Activity activity, final AlertDialog.Builder builder) {
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the Runnable rather than before posting, so an activity that
                // finishes while the post is pending gets no dialog.
                if (CoreUtils.isActivityAlive(activity)) {
                    builder.setCancelable(false).show();
                }
            }
        });
    }
}
