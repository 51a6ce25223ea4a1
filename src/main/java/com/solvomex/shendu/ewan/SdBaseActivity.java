/*
 * Base activity that calls PackageUtils.hideBottomMenu each time its window regains focus, not
 * only once at start.
 */
package com.solvomex.shendu.ewan;

import android.app.Activity;

import com.solvomex.shendu.ewan.utils.PackageUtils;

/**
 * 游戏界面的基类：获得焦点时隐藏底部虚拟按键，全屏显示
 */
public class SdBaseActivity extends Activity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PackageUtils.hideBottomMenu(this);
        }
    }
}
