/*
 * Hosts ChangeLoginPswFragment under a title bar that shows only the left icon and a title. The
 * title bar's left click and the Back key both close the screen through exit.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.ChangeLoginPswFragment;
import com.rensavex.core.view.TitleBar;

public class ChangePswActivity extends BaseFragmentActivity
        implements TitleBar.Listener {
    private TitleBar titleBar;

    public static void start(Context context) {
        CoreUtils.startActivity(context, ChangePswActivity.class);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        titleBar = findViewByName("my_title_bar");
        titleBar.init(this, this);
        titleBar.setLeftIconVisible(true)
                .setLeftText(getString("my_change_login_psw"))
                .setRightIconVisible(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getDefaultFragmentTag() {
        return ChangeLoginPswFragment.class.getSimpleName();
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // The tag is ignored; this is the only fragment the screen ever creates.
        return new ChangeLoginPswFragment();
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_change_password";
    }

    @Override
    public void onLeftClick() {
        exit();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        finishActivity();
    }
}
