/*
 * Hosts HelpFragment and keeps an integer function type taken from the start intent. The value is
 * carried through saved state and exposed through getFunType.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.HelpFragment;

public class HelpActivity extends BaseFragmentActivity {
    public static final String KEY_FUN_TYPE = "FunType";

    private int funType;

    public static void start(Context context) {
        // A plain start uses function type 0.
        startWithFunType(context, 0);
    }

    public static void startWithFunType(Context context, int funType) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(KEY_FUN_TYPE, funType);

        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void readArguments(Bundle inState) {
        if (inState != null) {
            this.funType = inState.getInt(KEY_FUN_TYPE, 0);
        } else {
            // Without saved state the value comes from the intent; a null intent or a missing
            // extra both give 0.
            this.funType = getIntent() == null ? 0 : getIntent().getIntExtra(KEY_FUN_TYPE, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_FUN_TYPE, this.funType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        //nothing
    }

    @Override
    protected void initData() {
        //nothing
    }

    @Override
    protected String getDefaultFragmentTag() {
        return HelpFragment.class.getSimpleName();
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // The tag is ignored, so this screen always creates a new HelpFragment.
        return new HelpFragment();
    }

    public int getFunType() {
        return funType;
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_help";
    }
}
