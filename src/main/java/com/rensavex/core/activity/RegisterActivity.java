/*
 * Chooses and hosts the registration fragment. getDefaultFragmentTag picks account, tourist or
 * phone registration from the single-input setting, the server's registration view mode, tourist
 * support and whether any account history exists. createFragment turns a tag back into a fragment,
 * and switchTo hides the keyboard before each fragment change.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.AccountRegisterFragment;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.PhoneRegisterFragment;
import com.rensavex.core.fragment.TouristFragment;
import com.rensavex.core.session.AccountConfigManager;

public class RegisterActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        CoreUtils.startActivity(context, RegisterActivity.class);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // ignore
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_register";
    }

    @Override
    protected void initViews() {
        // ignored
    }

    @Override
    protected void initData() {
        // ignored
    }

    @Override
    protected String getDefaultFragmentTag() {
        final InitData data = DataManager.getInstance().getInitData(this);
        boolean isSingleInputMode = AccountConfigManager.getInstance().isSingleInputMode();
        // Single-input mode overrides the server's view mode and always opens account
        // registration.
        if (isSingleInputMode) {
            return AccountRegisterFragment.class.getSimpleName();
        }

        // Tourist registration is shown only when tourists are supported, the mode is 2 and no
        // account history exists. Otherwise mode 1 gives account registration and any other mode,
        // including 2, gives phone registration.
        boolean shouldShowTourist = CoreUtils.isTouristSupported(this) && data.getRegViewMode() == 2 && !CoreUtils.hasAccountHistory(CoreUtils.getContext());
        if (shouldShowTourist) {
            return TouristFragment.class.getSimpleName();
        } else {
            return data.getRegViewMode() == 1 ? AccountRegisterFragment.class.getSimpleName() : PhoneRegisterFragment.class.getSimpleName();
        }
    }

    @Override
    public void switchTo(BaseFragment fragment, boolean replace, boolean addToBackStack) {
        // 隐藏键盘
        hideKeyboard();
        super.switchTo(fragment, replace, addToBackStack);
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        if (AccountRegisterFragment.class.getSimpleName().equals(tag)) {
            return new AccountRegisterFragment();
        }

        if (TouristFragment.class.getSimpleName().equals(tag)) {
            return new TouristFragment();
        }

        // Unmatched tags fall back to account registration in single-input mode and to phone
        // registration otherwise.
        if (AccountConfigManager.getInstance().isSingleInputMode()) {
            return new AccountRegisterFragment();
        }

        return new PhoneRegisterFragment();
    }

    @Override
    protected String getContainerId() {
        return "my_container";
    }

}
