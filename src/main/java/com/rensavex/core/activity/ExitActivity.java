/*
 * Shows an exit-game confirmation as a dialog over a blank window. The first dialog listener only
 * closes the screen, while the second reports the exit through SdkManager before closing.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.SdkManager;

/**
 * 退出游戏提示框
 */
public class ExitActivity extends BaseActivity {

    public static void start(Context context) {
        CoreUtils.startActivity(context, ExitActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty layout gives the window a content view so only the dialog is visible.
        LinearLayout contentView = new LinearLayout(this);
        setContentView(contentView);
        showExitDialog();
    }

    private void showExitDialog() {
        showConfirm(getString("my_exit_game_tip"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishActivity();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Only this listener reports the exit; the other one just closes the screen.
                SdkManager.getInstance().callbackExitBySdk();

                finishActivity();
            }
        });
    }
}
