/*
 * Shows a confirm dialog over a blank window, using a title, message and two button texts passed
 * in the intent or kept in saved state. Each button dismisses the dialog and calls the first or
 * second DialogManager callback, passing this activity. Neither listener finishes the activity;
 * what happens next is up to that callback.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.DialogManager;
import com.rensavex.core.util.StringUtil;

public class MyDialogActivity extends BaseActivity {
    public static final String KEY_MSG = "msg";// 对话框信息
    public static final String KEY_LEFT = "left";// 左边按钮文字
    public static final String KEY_RIGHT = "right";// 右边按钮文字
    public static final String KEY_TITLE = "title";// 对话框标题

    /**
     * Nulls are allowed; an empty left text removes the left button's listener.
     */
    private String msg;
    private String leftText;
    private String rightText;
    private String title;


    public static void start(Context context,
                             String title, String msg,
                             String left, String right) {
        Intent intent = new Intent(context, MyDialogActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MSG, msg);
        intent.putExtra(KEY_LEFT, left);
        intent.putExtra(KEY_RIGHT, right);

        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout contentView = new LinearLayout(this);
        setContentView(contentView);

        // Must run before show, which reads these fields.
        restoreArgs(savedInstanceState);

        show();
    }

    private void restoreArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.title = savedInstanceState.getString(KEY_TITLE);
            this.msg = savedInstanceState.getString(KEY_MSG);
            this.leftText = savedInstanceState.getString(KEY_LEFT);
            this.rightText = savedInstanceState.getString(KEY_RIGHT);
        } else {
            this.title = getIntent().getStringExtra(KEY_TITLE);
            this.msg = getIntent().getStringExtra(KEY_MSG);
            this.leftText = getIntent().getStringExtra(KEY_LEFT);
            this.rightText = getIntent().getStringExtra(KEY_RIGHT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MSG, msg);
        outState.putString(KEY_LEFT, leftText);
        outState.putString(KEY_RIGHT, rightText);
        super.onSaveInstanceState(outState);
    }

    private void show() {
        // An empty or null left text gives a null listener.
        DialogInterface.OnClickListener leftListener = StringUtil.isEmpty(leftText)
                ? null
                : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The left button maps to the first callback, fetched at click time, so a callback
                // set after the dialog opened is still used; a null callback just leaves the
                // dialog dismissed.
                DialogManager.DialogCallback callback = DialogManager.getInstance().getFirstCallback();
                if (callback != null) {
                    callback.onDialogReady(MyDialogActivity.this);
                }
            }
        };

        // The right listener is always created, whatever rightText holds, and maps to the second
        // callback.
        DialogInterface.OnClickListener rightListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                DialogManager.DialogCallback callback = DialogManager.getInstance().getSecondCallback();
                if (callback != null) {
                    callback.onDialogReady(MyDialogActivity.this);
                }
            }
        };

        showConfirmDialog(title, msg,
                leftText, leftListener,
                rightText, rightListener);
    }
}
