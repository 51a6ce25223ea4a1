/*
 * Shows a web page fragment. The title, URL and show-exit flag come from the intent, or from saved
 * state after a recreate. They are saved again on each save and handed to CommonWebFragment as
 * arguments under the same public keys, so the fragment reads the names used here.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.CommonWebFragment;

public class CommonWebActivity extends BaseFragmentActivity {
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_SHOW_EXIT = "show_exit";//显示关闭(×)按钮

    protected String title;
    protected String url;
    protected boolean showExit;

    /**
     * Opens the page without the close button.
     */
    public static void startDefault(Context context, String title, String url) {
        start(context, title, url, false);
    }

    public static void start(Context context, String title, String url, boolean showExit) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_EXIT, showExit);

        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent; a missing flag reads as false on both
        // paths.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            url = savedInstanceState.getString(KEY_URL);
            showExit = savedInstanceState.getBoolean(KEY_SHOW_EXIT);
        } else {
            title = getIntent().getStringExtra(KEY_TITLE);
            url = getIntent().getStringExtra(KEY_URL);
            showExit = getIntent().getBooleanExtra(KEY_SHOW_EXIT, false);
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_URL, url);
        outState.putBoolean(KEY_SHOW_EXIT, showExit);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // Builds a new argument bundle for each call from the current fields, whatever tag is
        // passed.
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_URL, url);
        arguments.putBoolean(KEY_SHOW_EXIT, showExit);

        CommonWebFragment commonWebFragment = new CommonWebFragment();
        commonWebFragment.setArguments(arguments);
        return commonWebFragment;
    }

    @Override
    protected String getDefaultFragmentTag() {
        return CommonWebFragment.class.getSimpleName();
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_common_web";
    }

    @Override
    protected boolean isStatusBarAdapted() {
        return true;
    }
}
