/*
 * Hosts the login fragments, starting on AccountLoginFragment.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.AccountLoginFragment;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.PhoneLoginFragment;

public class LoginActivity extends BaseFragmentActivity {
    public static void start(Context context) {
        CoreUtils.startActivity(context, LoginActivity.class);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        //nothing
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getDefaultFragmentTag() {
        return AccountLoginFragment.class.getSimpleName();
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // Only the exact simple name of PhoneLoginFragment selects it; every other tag gives
        // AccountLoginFragment.
        if (PhoneLoginFragment.class.getSimpleName().equals(tag)) {
            return new PhoneLoginFragment();
        }

        return new AccountLoginFragment();
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_login";
    }
}
