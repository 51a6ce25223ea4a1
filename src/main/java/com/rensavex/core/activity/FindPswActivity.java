/*
 * Hosts the password-recovery fragments and starts on FindPswFragment.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.FindPswFragment;
import com.rensavex.core.fragment.ResetPswFragment;

public class FindPswActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        CoreUtils.startActivity(context, FindPswActivity.class);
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
        return FindPswFragment.class.getSimpleName();
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // Only the exact simple name of ResetPswFragment gives that fragment; any other tag,
        // including null, falls back to FindPswFragment.
        if (ResetPswFragment.class.getSimpleName().equals(tag)) {
            return new ResetPswFragment();
        }

        return new FindPswFragment();
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_find_psw";
    }
}
