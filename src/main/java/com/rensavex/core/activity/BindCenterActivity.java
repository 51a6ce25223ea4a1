/*
 * Hosts the phone binding screens: the fragment shown depends on whether the stored user has a
 * bound phone, checked at creation and again on each resume. The layout and container come from
 * fixed resource names, and the three init hooks stay empty.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.BindCenterFragment;
import com.rensavex.core.fragment.BoundCenterFragment;

public class BindCenterActivity extends BaseFragmentActivity {

	public static void start(Context context) {
		CoreUtils.startActivity(context, BindCenterActivity.class);
	}
	
	@Override
	protected String getDefaultFragmentTag() {
		return resolveFragmentTag();
	}
	
    /**
     * 决策标记
     *
     * @return BoundCenterFragment和BindCenterFragment
     */
    private String resolveFragmentTag() {
		// Uses the user data from DataManager; a bound phone picks BoundCenterFragment.
		return DataManager.getInstance().getUserData(this).isBoundPhone() ? "BoundCenterFragment" : "BindCenterFragment";
	}
	
	@Override
	protected String getContainerId() {
    	return "my_container";
	}
	
	@Override
	protected void readArguments(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected String getLayoutResName() {
		return "my_activity_bind_center";
	}
	
	@Override
	protected void initViews() {
		
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected BaseFragment createFragment(String tag) {
		// Any tag other than BoundCenterFragment creates a BindCenterFragment.
		if (tag.equals("BoundCenterFragment")) {
			return new BoundCenterFragment();
		} else {
			return new BindCenterFragment();
		}
	}
	
	/** 每次回到界面时按绑定状态切换显示的fragment */
    @Override
    protected void onResume() {
        // super.onResume clears stateSaved first, so this switch is not dropped; it is not added
        // to the back stack, and on the first resume it may show the fragment initFragments
        // already showed.
        super.onResume();
        switchTo(findFragment(resolveFragmentTag()), false, false);
    }
}
