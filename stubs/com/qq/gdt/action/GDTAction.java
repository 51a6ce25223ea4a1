// Stand-in for Tencent GDT ad tracking (com.qq.gdt.action.GDTAction); not the vendor's code. It
// only logs what the app reports.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    private static final String TAG = "GDTActionStandIn";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init: userActionSetId=" + userActionSetId);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "logAction: " + actionType);
    }
}
