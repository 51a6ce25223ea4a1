/*
 * Broadcast receiver that forwards connectivity changes to MainActivity.onNetworkStateChanged,
 * with static helpers to register it for CONNECTIVITY_ACTION and to unregister it.
 */
package com.solvomex.shendu.ewan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetStateChangeListener extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is cast to MainActivity, so the receiver has to be registered through a
		// MainActivity instance.
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
			((MainActivity)context).onNetworkStateChanged();
		}
	}
	public static void registerReceiver(Context context,NetStateChangeListener receiver){
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, filter);
	}
	public static void unregisterReceiver(Context context,NetStateChangeListener receiver){
		context.unregisterReceiver(receiver);
	}
}
