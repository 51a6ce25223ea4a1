/*
 * Process-wide singleton that keeps the two button callbacks of the most recently requested dialog
 * and starts MyDialogActivity with only its strings. The callbacks stay here, reachable through
 * the getters, because the activity is given no callback objects.
 */
package com.rensavex.core.facade;

import android.app.Activity;
import android.content.Context;

import com.rensavex.core.activity.MyDialogActivity;

/**
 * 弹窗管理
 */
public class DialogManager {

    private DialogCallback firstCallback;
    private DialogCallback secondCallback;

    private static DialogManager instance = null;

    private DialogManager() {

    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public DialogCallback getFirstCallback() {
        return firstCallback;
    }

    public DialogCallback getSecondCallback() {
        return secondCallback;
    }

    public void showDialog(Context context, String title, String message, String firstName, DialogCallback firstCallback, String secondName, DialogCallback secondCallback) {
        // Each call overwrites the callbacks of any earlier dialog; nothing here clears them.
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        MyDialogActivity.start(context, title, message, firstName, secondName);
    }

    public interface DialogCallback {
        /**
         * Receives the dialog's Activity when a button action runs.
         */
        void onDialogReady(Activity activity);
    }
}
