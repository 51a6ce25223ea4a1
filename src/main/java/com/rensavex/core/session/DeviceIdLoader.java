package com.rensavex.core.session;

import android.content.Context;

import com.rensavex.core.bean.DeviceId;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.open.SimpleCallback;

/**
 * 设备标识: 本构建里唯一的设备标识服务是数盟 (DuManager), 它给出的 ID 作为 OAID 交回
 * (其余三项本构建没有来源, 为空). 数盟的查询若是异步的, 这里得到的是上次保存的 ID.
 */
public class DeviceIdLoader {

    public static void load(Context ctx, SimpleCallback<DeviceId> callback) {
        // The manager is initialised before the ID is read. The callback then runs synchronously
        // on the caller's thread.
        CoreUtils.initDuManager(ctx);
        DeviceId deviceId = new DeviceId(CoreUtils.getDeviceId(), "", "", "");
        if (callback != null) {
            callback.callback(deviceId);
        }
    }
}
