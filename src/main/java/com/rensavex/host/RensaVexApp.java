package com.rensavex.host;

import android.app.Application;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.CrashHandler;

/**
 * 宿主 Application 基类: 交给 CoreUtils 作为全局上下文, 并装上 SDK 的崩溃处理.
 */
public class RensaVexApp extends Application {

    @Override
    public void onCreate() {
        // Subclasses overriding onCreate must call super, or CoreUtils gets no app and no crash
        // handler is installed. CoreUtils receives the app first.
        super.onCreate();
        CoreUtils.setApp(this);
        CrashHandler.getInstance().init(this);
    }
}
