/*
 * Hosts the user centre: a title bar plus a ViewPager of three pages (account, messages, help)
 * tied to a TabPageIndicator. The static start methods put the requested tab index into the
 * Intent, and onCreate reads it back to open both the pager and the indicator on that page. The
 * nested AccountFragment reloads the cached UserData on every resume to show the username, the
 * phone number and the bind button label. Its buttons open the password, bind, voucher and
 * account-switch flows.
 */
package com.rensavex.core.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.HelpFragment;
import com.rensavex.core.fragment.MessageFragment;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.StringUtil;
import com.rensavex.core.view.NativeFragmentPagerAdapter;
import com.rensavex.core.view.TabPageIndicator;
import com.rensavex.core.view.TitleBar;

/**
 * 用户中心: 账号、消息、客服三个分页, 顶部标签切换
 */
public class UserCenterActivity extends BaseActivity implements TitleBar.Listener {
    /**
     * Intent extra key shared by start(Context, int) and onCreate, which is the only reader.
     */
    private static final String KEY_TAB_INDEX = "TabIndex";

    public static void start(Context context) {
        // Opens on the account page, index 0.
        start(context, 0);
    }

    /**
     * @param tabIndex 0 账号, 1 消息, 2 客服
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        // CoreUtils.startActivity is used instead of context.startActivity, so callers can pass
        // any Context.
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_center"));

        TitleBar titleBar = findViewByName("my_title_bar");
        titleBar.init(this, this);
        titleBar.setLeftIconVisible(false).setLeftText(getString("my_user_center")).setRightIconVisible(true);

        // The array order sets the page order, and its length sets the page count, so it must
        // match the cases in createFragment below.
        final String[] titles = {getString("my_center_account"), getString("my_center_message"),
                getString("my_center_help")};
        ViewPager viewPager = findViewByName("my_container");
        viewPager.setAdapter(new NativeFragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment createFragment(int position) {
                // Position 0, and any index outside 1 and 2, gets an AccountFragment.
                switch (position) {
                    case 1:
                        return new MessageFragment();
                    case 2:
                        return new HelpFragment();
                    default:
                        return new AccountFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabPageIndicator indicator = findViewByName("my_navigation_bar");
        indicator.setTabTextSize(15)
                .setIndicatorHeight(2)
                .setIndicatorColor(getColor("my_purple_8370fd"))
                .setSelectedTextColor(getColor("my_purple_8370fd"))
                .setUnselectedTextColor(getColor("my_black_48464c"));
        // The adapter must be set on the pager before the indicator is bound, so the indicator can
        // read the titles and count from it.
        indicator.setViewPager(viewPager);

        // A missing extra gives 0, the account page. For example, start(context, 2) opens the help
        // page. The pager and the indicator are both set so that the highlighted tab matches the
        // page shown.
        int tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);
        viewPager.setCurrentItem(tabIndex);
        indicator.setCurrentTab(tabIndex);
    }

    @Override
    public void onLeftClick() {
        // The left icon is hidden in onCreate, so the right icon is the visible way to close. Both
        // simply finish.
        finishActivity();
    }

    @Override
    public void onRightClick() {
        finishActivity();
    }

    /**
     * 账号页: 用户名、绑定的手机号; 修改密码、绑定手机 (绑定中心)、代金券与充值记录、切换账号
     */
    public static class AccountFragment extends BaseFragment implements View.OnClickListener {
        private TextView accountText;
        private TextView phoneText;
        private Button changePswButton;
        private Button bindButton;
        private Button queryButton;
        private Button switchAccountButton;

        @Override
        protected String getLayoutResName() {
            return "my_fragment_center_account";
        }

        @Override
        protected void initViews(View rootView, Bundle savedInstanceState) {
            accountText = findChildView(rootView, "my_account_tv");
            phoneText = findChildView(rootView, "my_phone_tv");
            changePswButton = findChildView(rootView, "my_change_psw_btn");
            changePswButton.setOnClickListener(this);
            bindButton = findChildView(rootView, "my_bind_btn");
            bindButton.setOnClickListener(this);
            queryButton = findChildView(rootView, "my_query_btn");
            queryButton.setOnClickListener(this);
            switchAccountButton = findChildView(rootView, "my_switch_account_btn");
            switchAccountButton.setOnClickListener(this);
        }

        /** 每次回到本页时刷新 (绑定手机后手机号会变) */
        @Override
        public void onResume() {
            super.onResume();
            // Reading from DataManager here, rather than once in initViews, means a phone bound in
            // BindCenterActivity is shown on return.
            UserData userData = DataManager.getInstance().getUserData(activity);
            accountText.setText(formatString("my_center_account_name", userData.getUsername()));
            // Bound users see the number after StringUtil.mask(phone, 3, 4). Unbound users see a
            // prompt to bind instead, and the button label changes to match.
            phoneText.setText(userData.isBoundPhone()
                    ? formatString("my_center_account_phone", StringUtil.mask(userData.getPhone(), 3, 4))
                    : getString("my_center_bind_phone_tip"));
            bindButton.setText(getString(userData.isBoundPhone()
                    ? "my_center_account_change_bind" : "my_center_account_bind"));
        }

        @Override
        public void onClick(View v) {
            // The clicked view is compared by reference against the stored buttons, so each field
            // must hold the same instance that received this listener in initViews.
            if (v == changePswButton) {
                ChangePswActivity.start(activity);
            } else if (v == bindButton) {
                BindCenterActivity.start(activity);
            } else if (v == queryButton) {
                QueryVoucherActivity.start(activity);
            } else if (v == switchAccountButton) {
                // The user centre is closed before switching. The application context is passed
                // because this activity is already finishing.
                activity.finish();
                SdkManager.getInstance().switchAccount(activity.getApplicationContext());
            }
        }
    }
}
