/*
 * After RensaVexApp's own startup, reads the GDT_ADV_APPID and GDT_ADV_APPKEY manifest values.
 * GDTAction is initialized and a START_APP action is logged only when both values are non-empty,
 * and the static gdt_adv_onoff flag records that outcome.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.util.Log;

import com.rensavex.host.RensaVexApp;
import com.qq.gdt.action.GDTAction;
import com.rensavex.core.util.StringUtil;

public class MySpApplication extends RensaVexApp {
	public static String TAG = MySpApplication.class.getSimpleName();
	/**
	 * Stays false unless both GDT values were non-empty at startup. Nothing in this class resets
	 * it.
	 */
	public static boolean gdt_adv_onoff = false;
	
	@Override
	public void onCreate() {
		Log.i(TAG, "MySpApplication onCreate--- ");
		// The parent onCreate runs first, so RensaVexApp setup finishes before GDT starts.
		super.onCreate();
		init_gdt_adv(this);
	}
	
	private void init_gdt_adv(Context ctx) {
		Log.i(TAG, "MySpApplication init_gdt_adv in--- ");
		String gdt_adv_appid = ManifestInfo.getMetaValue(ctx, "GDT_ADV_APPID");
		String gdt_adv_appkey = ManifestInfo.getMetaValue(ctx, "GDT_ADV_APPKEY");
		// A null value becomes "" so the later isEmpty check sees a non-null string. Other values
		// are lowercased, so "AbC1" becomes "abc1".
		if(gdt_adv_appid != null && gdt_adv_appid != "") {
			gdt_adv_appid = gdt_adv_appid.toLowerCase();
		}else {
			gdt_adv_appid = "";
		}
		if(gdt_adv_appkey != null && gdt_adv_appkey != "") {
			gdt_adv_appkey = gdt_adv_appkey.toLowerCase();
		}else {
			gdt_adv_appkey = "";
		}
		Log.i(TAG, "gdt_adv_appid = " + gdt_adv_appid);
		// Only whether a key is present is logged, never the key itself.
		Log.i(TAG, "gdt_adv_appkey set = " + !StringUtil.isEmpty(gdt_adv_appkey));
		
		// If either value is empty, GDTAction is never initialized and the flag stays false.
		if(!StringUtil.isEmpty(gdt_adv_appid) && !StringUtil.isEmpty(gdt_adv_appkey)) {
			Log.i(TAG, "oncreate tx ads upload !");
		 	gdt_adv_onoff = true;
		    GDTAction.init(ctx, gdt_adv_appid, gdt_adv_appkey);
		    //激活
		    GDTAction.logAction("START_APP");
		}
		
	}
}
