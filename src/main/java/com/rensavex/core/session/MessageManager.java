/*
 * Keeps the unread message count and the float's red dot in step with the server, and shows one
 * pending message. checkUnReadMsg stores the count in user data, persists the cache and then
 * refreshes the float. checkMsg opens the message page, marks the message read and then runs
 * checkUnReadMsg again so the dot follows. Both answer through an optional callback that runs on
 * success and on failure alike.
 */
package com.rensavex.core.session;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.core.activity.NoticeActivity;
import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.MessageInfo;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.util.Logger;
import com.rensavex.open.SimpleCallback;

/**
 * 站内消息: 未读数 (浮标红点) 与登录后弹出的消息
 */
public class MessageManager {

    private static final String TAG = Logger.makeTag("MessageManager");
    private static final MessageManager instance = new MessageManager();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return instance;
    }

    /** 查询未读消息数, 存入用户数据; 有未读时浮标重新显示红点. 回调未读数 */
    public static void checkUnReadMsg(final Context ctx, final SimpleCallback<Integer> callback) {
        SdkApi.queryUnreadCount(ctx, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                int num = count == null ? 0 : count;
                // Data is written before FloatItemFactory.refresh below, because the factory reads
                // the count and the mark from the same DataManager objects.
                DataManager.getInstance().getUserData(ctx).setMsgNum(num);
                if (num > 0) {
                    // A positive count undoes an earlier removal of the float mark so the red dot
                    // shows again; a zero count leaves the mark as it was.
                    DataManager.getInstance().getGlobalData(ctx).setRemoveFloatMark(false);
                }
                DataManager.getInstance().saveCache(ctx);
                FloatItemFactory.refresh();
                if (callback != null) {
                    callback.callback(num);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.w(TAG, "checkUnReadMsg: " + errorCode + ", " + errorMessage);
                if (callback != null) {
                    // On failure the caller still gets an answer: the count saved by the last
                    // successful query.
                    callback.callback(DataManager.getInstance().getUserData(ctx).getMsgNum());
                }
            }
        });
    }

    /** 有未读消息时打开消息页并标为已读, 然后 (不等消息页关闭) 回调 */
    public void checkMsg(final Context ctx, final SimpleCallback<Void> callback) {
        SdkApi.queryMessages(ctx, new ResultCallback<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo info) {
                if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                    Logger.d(TAG, "checkMsg: show " + info);
                    NoticeActivity.start(ctx, NoticeActivity.TYPE_MESSAGE, info.getUrl());
                    // The read mark is sent right after the page is opened; only when it succeeds
                    // is the unread count queried again, which also refreshes the float.
                    SdkApi.markMessageRead(ctx, info.getMsgId(), info.getType(), new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            checkUnReadMsg(ctx, null);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Logger.w(TAG, "markMessageRead: " + errorCode + ", " + errorMessage);
                        }
                    });
                }
                // Reached whether or not a message was shown.
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.w(TAG, "checkMsg: " + errorCode + ", " + errorMessage);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }
}
