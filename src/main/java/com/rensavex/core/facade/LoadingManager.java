/*
 * Manages two kinds of loading UI: a LoadingDialog shown on a given activity and held in a single
 * field, and LoadingActivity started from any context. The dialog is built, shown and dismissed
 * only through CoreUtils.runOnUiThread, and each show first queues a hide, so at most one dialog
 * stays referenced. The activity is closed through the registered LoadingListener or, if none is
 * set, by broadcasting EXIT_LOADING_ACTION, which createExitFilter matches. hideRequested records
 * whether a hide has been asked for since the last start.
 */
package com.rensavex.core.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rensavex.core.activity.LoadingActivity;
import com.rensavex.core.util.Logger;
import com.rensavex.core.view.LoadingDialog;

public class LoadingManager {

    /**
     * Action name for the broadcast that closes the loading activity when no listener is
     * set.
     */
    public static final String EXIT_LOADING_ACTION = "ExitLoadingActivity";
    private static final String TAG = Logger.makeTag("LoadingUtils");
    private static volatile LoadingManager instance;

    private volatile boolean hideRequested;

    private LoadingListener listener;

    private LoadingDialog loadingDialog;

    private LoadingManager() {

    }

    public static LoadingManager getInstance() {

        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    public static IntentFilter createExitFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(EXIT_LOADING_ACTION);
        return filter;
    }

    public void show(Activity activity) {
        showInternal(activity, null);
    }

    public void show(Activity activity, String msg) {
        showInternal(activity, msg);
    }

    private void showInternal(final Activity activity, final String msg) {
        // The hide is queued before the show, so whether both run inline on the main thread or in
        // order on the main handler, the old dialog is dismissed before the new one is built. It
        // is queued even when the activity is null or finishing, so such a call still closes the
        // previous dialog.
        hide();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new LoadingDialog.Builder(activity).setMessage(msg).build();
                loadingDialog.show();
            }
        });
    }

    /**
     * The dialog field is checked and cleared on the UI thread, after any show queued before this
     * call has run.
     */
    public void hide() {
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    return;
                }
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showLoadingActivity(Context context) {
        // Reset before the start, so a hide from an earlier round does not count against the new
        // activity.
        hideRequested = false;
        LoadingActivity.start(context);
    }

    public void hideLoadingActivity(Context context) {
        Logger.d(TAG, "hideLoadingActivity");
        hideRequested = true;
        // A set listener takes the place of the broadcast, and the two are never both used for one
        // hide.
        if (listener != null) {
            listener.onHide();
        } else {
            Intent intent = new Intent();
            intent.setAction(EXIT_LOADING_ACTION);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Closes whichever loading is up: the dialog shown on an activity and the loading activity
     * shown for a plain context.
     */
    public void dismiss(Context context) {
        hide();
        hideLoadingActivity(context);
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    public boolean isHideRequested() {
        return hideRequested;
    }

    public interface LoadingListener {

        void onHide();
    }
}
