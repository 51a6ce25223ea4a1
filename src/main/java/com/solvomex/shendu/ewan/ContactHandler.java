/*
 * Handler that routes messages to a MainActivity: download-progress messages carrying
 * FileTransVerData go to addTotalDownSize, and HIDE_WEB_CONTENT hides the web view.
 */
package com.solvomex.shendu.ewan;

import android.os.Handler;
import android.os.Message;

import com.solvomex.axwz.dianyougdt0.ResManifestManager;
import com.solvomex.shendu.ewan.vo.FileTransVerData;

import java.lang.ref.WeakReference;

public class ContactHandler extends Handler {

    /**
     * Weak so that queued messages don't keep the activity reachable; once it is collected,
     * incoming messages are dropped.
     */
    private WeakReference<MainActivity> weakRefActivity;

    public ContactHandler(MainActivity activity){
        weakRefActivity=new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity=weakRefActivity.get();
        if(activity==null){
            return;
        }
        // Other what codes, or a download code whose obj is not a FileTransVerData, are ignored.
        if(msg.what==ResManifestManager.DOWN_LOAD_ONE_FILE&&msg.obj instanceof FileTransVerData){
            activity.addTotalDownSize((FileTransVerData)msg.obj);
        }else if(msg.what==MainActivity.HIDE_WEB_CONTENT){
            activity.hideWebView();
        }
    }
}
