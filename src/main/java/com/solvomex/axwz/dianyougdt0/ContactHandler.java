/*
 * Handler that forwards messages to MainActivity through a weak reference, so a queued message
 * does not keep a finished activity reachable. Once the activity has been collected, every message
 * is dropped.
 */
package com.solvomex.axwz.dianyougdt0;

import android.os.Handler;
import android.os.Message;

import com.solvomex.shendu.ewan.vo.FileTransVerData;

import java.lang.ref.WeakReference;

/**
 * 下载线程完成一个文件后通知界面累加已下载大小，网页的关闭按钮通知界面隐藏网页（与 shendu 的 ContactHandler 相同，绑定本包的 MainActivity）
 */
public class ContactHandler extends Handler {

    private WeakReference<MainActivity> weakRefActivity;

    public ContactHandler(MainActivity activity) {
        weakRefActivity = new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity = weakRefActivity.get();
        if (activity == null) {
            return;
        }
        // A download message whose obj is not FileTransVerData is ignored unless its what value
        // also matches HIDE_WEB_CONTENT. Any other what value is ignored.
        if (msg.what == ResManifestManager.DOWN_LOAD_ONE_FILE && msg.obj instanceof FileTransVerData) {
            activity.addTotalDownSize((FileTransVerData) msg.obj);
        } else if (msg.what == MainActivity.HIDE_WEB_CONTENT) {
            activity.hideWebView();
        }
    }
}
