/*
 * Decides whether the server-configured notice page should open at init or at login, counts each
 * showing per device in preferences, and tells the caller once the page has gone. checkInitNotice
 * and checkLoginNotice only work out whether their moment is wanted. showNotice applies the URL
 * and count limits, and callOnClose waits for the page to finish before calling back. Init and
 * login showings use separate preference keys, so each keeps its own count.
 */
package com.rensavex.core.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.SdkConstants.PrefKeys;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PreferenceHelper;
import com.rensavex.core.util.Logger;
import com.rensavex.open.SimpleCallback;

/**
 * 公告: 初始化数据 noticeFlag 为 1 时初始化后弹出, 为 2 时登录后弹出 (快速注册的新账号不弹),
 * 每台设备最多弹 showNoticeCount 次 (0 为不限). 公告界面关闭后 (或无公告时) 回调.
 */
public class NoticeManager {

    private static final String TAG = Logger.makeTag("NoticeManager");
    private static final NoticeManager instance = new NoticeManager();

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return instance;
    }

    public void checkInitNotice(Context ctx, SimpleCallback<Void> callback) {
        InitData initData = DataManager.getInstance().getInitData(ctx);
        showNotice(ctx, initData.getNoticeFlag() == 1, PrefKeys.NOTICE_INIT_COUNT_KEY, callback);
    }

    public void checkLoginNotice(Context ctx, boolean quickAccount, SimpleCallback<Void> callback) {
        InitData initData = DataManager.getInstance().getInitData(ctx);
        showNotice(ctx, initData.getNoticeFlag() == 2 && !quickAccount, PrefKeys.NOTICE_LOGIN_COUNT_KEY, callback);
    }

    private void showNotice(Context ctx, boolean wanted, String countKey, SimpleCallback<Void> callback) {
        InitData initData = DataManager.getInstance().getInitData(ctx);
        String url = initData.getNoticeUrl();
        int shown = PreferenceHelper.getInstance(ctx).getInt(countKey, 0);
        int maxCount = initData.getShowNoticeCount();
        // Any failed condition skips the page and calls back at once, so the caller's flow never
        // waits on a notice; showNoticeCount 3 with 3 already shown skips, and showNoticeCount 0
        // never limits.
        if (!wanted || TextUtils.isEmpty(url) || (maxCount > 0 && shown >= maxCount)) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        Logger.d(TAG, "showNotice: " + url + ", shown " + shown + " of " + maxCount);
        // The count is raised when the page is started, not when it closes, so a showing that is
        // cut short still counts.
        PreferenceHelper.getInstance(ctx).putInt(countKey, shown + 1);
        // The listener is registered before the page starts so its destruction cannot be missed.
        callOnClose(callback);
        NoticeActivity.start(ctx, NoticeActivity.TYPE_NOTICE, url);
    }

    /** 公告界面真正关闭 (finish, 不是重建) 时回调一次 */
    private void callOnClose(final SimpleCallback<Void> callback) {
        final Application app = CoreUtils.getApp();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // isFinishing filters out destruction caused by a configuration change; the first
                // finishing NoticeActivity of either type ends the wait.
                if (activity instanceof NoticeActivity && activity.isFinishing()) {
                    // Unregistering first keeps the callback to one call per registration.
                    app.unregisterActivityLifecycleCallbacks(this);
                    Logger.d(TAG, "notice closed");
                    if (callback != null) {
                        callback.callback(null);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }
}
