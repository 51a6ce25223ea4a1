/*
 * Shown when no phone is bound. The single button opens BindPhoneActivity. The title bar's back
 * button and the back key both leave, the first through goBack and the second by finishing the
 * activity.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;

import com.rensavex.core.activity.BindPhoneActivity;
import com.rensavex.core.session.VerifyManager;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 绑定中心(未绑定手机): 去绑定手机号, 绑定后回到绑定中心时换成已绑定页
 */
public class BindCenterFragment extends BaseFragment implements View.OnClickListener, SmallTitleBar.TitleBarListener {

    @Override
    protected String getLayoutResName() {
        return "my_fragment_bind_center";
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        SmallTitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, this);
        titleBar.setTitle(getString("my_bind_title"));
        findChildView(rootView, "my_bind_btn").setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is set only on the bind button, so any click that passes the fast-click
        // check opens phone binding.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // 来源 1: 从用户中心进入, 不可跳过, 返回时直接关闭
        BindPhoneActivity.start(activity, VerifyManager.VERIFY_TYPE_SCENE_1, false, false);
    }

    @Override
    public void onLeftClick() {
        goBack();
    }

    @Override
    public void onRightClick() {
    }

    /** 返回键: 关闭绑定中心 */
    @Override
    public boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void handleBackPressed() {
        // Finishing the activity ends the whole bind center instead of stepping back to an earlier
        // fragment.
        activity.finish();
    }
}
