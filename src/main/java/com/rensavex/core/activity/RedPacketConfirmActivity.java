/*
 * Hosts the withdrawal confirmation as a fragment container. RedPacketActivity starts it for
 * result with a RedPacketWithdrawConfig, which is kept across recreation and exposed through
 * getConfig. The default fragment is picked from the config's pay type, and createFragment turns
 * that tag back into an instance.
 */
package com.rensavex.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rensavex.core.bean.RedPacketWithdrawConfig;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.WithdrawZfbFragment;

/**
 * 红包提现确认
 */
public class RedPacketConfirmActivity extends BaseFragmentActivity {
    private static final String CONFIG_KEY = "WithdrawConfig";
    /**
     * Request code shared with RedPacketActivity.onActivityResult, which treats RESULT_OK under it
     * as a finished withdrawal.
     */
    public static final int REQUEST_CODE = 0x14D;

    private RedPacketWithdrawConfig config;

    public static void start(Activity activity, RedPacketWithdrawConfig config) {
        Intent intent = new Intent(activity, RedPacketConfirmActivity.class);
        intent.putExtra(CONFIG_KEY, config);
        CoreUtils.startActivityForResult(activity, intent, REQUEST_CODE);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // A saved bundle takes priority over the intent, so recreation keeps the last saved
        // config.
        if (savedInstanceState != null) {
            config = (RedPacketWithdrawConfig) savedInstanceState.getSerializable(CONFIG_KEY);
        } else {
            config = (RedPacketWithdrawConfig) getIntent().getSerializableExtra(CONFIG_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CONFIG_KEY, config);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

    @Override
    protected String getDefaultFragmentTag() {
        // Only pay type 1 maps to a tag, the simple name of WithdrawZfbFragment; any other type
        // yields null.
        switch (config.getPayType().getType()) {
            case 1: // 支付宝
                return WithdrawZfbFragment.class.getSimpleName();
        }
        return null;
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // Matches the simple class name that getDefaultFragmentTag returns; any other tag gives
        // null.
        if (TextUtils.equals(WithdrawZfbFragment.class.getSimpleName(), tag)) {
            return new WithdrawZfbFragment();
        }
        return null;
    }

    /**
     * Public so that code hosted in this activity can read the withdrawal config.
     */
    public RedPacketWithdrawConfig getConfig() {
        return config;
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_red_packet_withdraw";
    }
}
