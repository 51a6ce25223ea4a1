package com.rensavex.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.LoadingManager;
import com.rensavex.core.util.Logger;

/**
 * A full-screen loading cover. It closes on a broadcast, a listener call, or on resume if
 * LoadingManager reports that a hide was already requested.
 */
public class LoadingActivity extends BaseActivity
        implements LoadingManager.LoadingListener {
    private static final String TAG = Logger.makeTag("LoadingActivity");

    public static void start(Context context) {
        CoreUtils.startActivity(context, LoadingActivity.class);
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "ExitLoadingActivity" action closes it. Other broadcasts matching the
            // filter are ignored.
            if (intent != null && "ExitLoadingActivity".equals(intent.getAction())) {
                Logger.w(TAG, "onReceive: hideCwLoading");
                finishActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId("my_activity_loading"));

        // This is paired with unregisterReceiver in onDestroy. Both must stay together or the
        // receiver leaks.
        registerReceiver(receiver, LoadingManager.createExitFilter());

        LoadingManager.getInstance().setListener(this);
    }

    @Override
    public void onBackPressed() {
        //不允许返回
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This closes the screen again when it resumes after LoadingManager was already asked to hide it.
        if (LoadingManager.getInstance().isHideRequested()) {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
        LoadingManager.getInstance().setListener(null);
    }

    @Override
    public void onHide() {
        Logger.d(TAG, "hideCwLoading");

        finishActivity();
    }
}
