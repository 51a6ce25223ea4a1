/*
 * Empty subclass whose behavior comes entirely from BaseWxActivity.
 */
package com.solvomex.axwz.dianyougdt0.wxapi;

import com.rensavex.core.activity.BaseWxActivity;

public class WXEntryActivity extends BaseWxActivity {
	
}
