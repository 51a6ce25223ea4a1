/*
 * Quick login screen that replays a saved account, phone or tourist login and keeps its progress
 * view up for at least two seconds. start() packs the credentials and type into intent extras, and
 * onCreate reads them back, preferring saved state. It then fills the label and sends one login
 * request chosen by type. A success either enters the game at once or waits on loginFinishTimer
 * for the rest of the two seconds, while an error returns to LoginActivity. The switch button sets
 * switching, which makes any later success do nothing, then clears user data and reopens
 * LoginActivity.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.AccountConfigManager;
import com.rensavex.core.session.AccountManager;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ClickUtil;

/**
 * 该界面用于快速登陆。该界面中有个进度条，进度条无法取消。
 * 为保证用户体验，需要使进度条显示 2秒。<br/>
 * 如果进度条未完成时，请求登录请求已返回。 则需要继续显示进度条至整 2s钟。<br>
 * 如果进度条走满2s之前，请求登录请求未返回，则需要等待登录请求返回，登录成功之后再结束该界面。
 */
public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {

    /** 账号登录 */
    public static final int TYPE_NORMAL = 0;

    /** 手机号登录 */
    public static final int TYPE_PHONE = 1;

    /**
     * 游客登录
     */
    public static final int TYPE_TOURIST = 2;

    /**
     * Minimum time in milliseconds between sending the request and entering the game.
     */
    private static final long AUTO_LOGIN_DELAY = 2 * 1000;

    /**
     * These keys name both the intent extras and the saved-state entries, so readArguments reads
     * either source the same way.
     */
    private static final String ACCOUNT_OR_PHONE_KEY = "account_or_phone";
    private static final String PASSWORD_OR_TOKEN_KEY = "password_or_token";
    private static final String LOGIN_TYPE_KEY = "login_type";

    /**
     * For TYPE_TOURIST accountOrPhone is only compared with the local tourist name, and
     * passwordOrToken is used only if that check fails and account login runs instead.
     */
    private String accountOrPhone;
    private String passwordOrToken;
    private int loginType;

    /** 进度条背景 */
    private View progressBackground;

    /** 快速登录设置文本 */
    private TextView accountText;

    /** 切换登录账号按钮 */
    private Button switchAccountButton;

    /**
     * Created only when a success arrives before AUTO_LOGIN_DELAY has passed; cancelled by
     * switchAccount and onDestroy.
     */
    private CountDownTimer loginFinishTimer;

    /**
     * Set just before the request is sent; handleLoginSuccess measures elapsed time from it.
     */
    private long startTime;

    /**
     * Set by switchAccount and read from login callbacks and the timer; once true,
     * handleLoginSuccess and enterGame return without reporting the login.
     */
    private volatile boolean switching;

    /**
     * loginType should be one of the TYPE_ constants, because startAutoLogin sends no request for
     * any other value.
     */
    public static void start(Context context, String accountOrPhone, String passwordOrToken, int loginType) {
        Intent intent = new Intent(context, AutoLoginActivity.class);
        intent.putExtra(ACCOUNT_OR_PHONE_KEY, accountOrPhone);
        intent.putExtra(PASSWORD_OR_TOKEN_KEY, passwordOrToken);
        intent.putExtra(LOGIN_TYPE_KEY, loginType);
        CoreUtils.startActivity(context, intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("my_activity_auto_login"));

		// Arguments must be read before startAutoLogin, which needs the credentials and type.
		readArguments(savedInstanceState);

		initViews();

		startAutoLogin();
	}

	private void readArguments(Bundle savedInstanceState) {
        // A saved bundle wins over the intent, so a recreated activity retries with the values it
        // stored in onSaveInstanceState.
        if (savedInstanceState != null) {
            accountOrPhone = savedInstanceState.getString(ACCOUNT_OR_PHONE_KEY);
            passwordOrToken = savedInstanceState.getString(PASSWORD_OR_TOKEN_KEY);
            loginType = savedInstanceState.getInt(LOGIN_TYPE_KEY);
        } else {
            accountOrPhone = getIntent().getStringExtra(ACCOUNT_OR_PHONE_KEY);
            passwordOrToken = getIntent().getStringExtra(PASSWORD_OR_TOKEN_KEY);
            // A missing type falls back to account login.
            loginType = getIntent().getIntExtra(LOGIN_TYPE_KEY, TYPE_NORMAL);
        }
        switching = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(ACCOUNT_OR_PHONE_KEY, accountOrPhone);
        outState.putString(PASSWORD_OR_TOKEN_KEY, passwordOrToken);
        outState.putInt(LOGIN_TYPE_KEY, loginType);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
		accountText = findViewByName("my_account_tv");
		switchAccountButton = findViewByName("my_switch_account_btn");
		switchAccountButton.setOnClickListener(this);

		progressBackground = findViewByName("my_progress_bg");
	}

	/** 开始快速登录 */
	private void startAutoLogin() {
		// Only the background is hidden; the label and the request still go ahead.
		if (AccountConfigManager.getInstance().isLoadingBgHidden()) {
			setViewVisible(progressBackground, false);
		}

        if (loginType == TYPE_TOURIST) {
            accountText.setText(getString("my_welcome_back_tourist"));
        } else {
            accountText.setText(formatString("my_auto_login_account", accountOrPhone));
        }

		startTime = System.currentTimeMillis();

        // Exactly one request is started for the three known types; any other loginType starts
        // none.
        switch (loginType) {
            case TYPE_TOURIST:
                loginWithToken();
                break;

            case TYPE_NORMAL:
                loginWithAccount();
                break;

            case TYPE_PHONE:
                loginWithPhone();
                break;
        }
	}

    private void loginWithToken() {
        // 本地游客信息与账号不符时改用账号登录
        if (!TouristInfo.isUsernameMatch(this, accountOrPhone)) {
            // The fallback uses the same passwordOrToken as the password.
            loginWithAccount();
            return;
        }

        AccountManager.touristLogin(this, TouristInfo.getLocalTouristInfo(this), true, new ResultCallback<UserData>() {

            @Override
            public void onSuccess(UserData userData) {
                handleLoginSuccess(userData);
            }

            @Override
            public void onError(int code, String msg) {
                // A finishing activity was already left, for example through switchAccount, so the
                // error is dropped instead of opening a second LoginActivity.
                if (isFinishing()) {
                    return;
                }
                // On failure the message is shown, the full login screen opened and this screen
                // closed.
                showToast(msg);

                LoginActivity.start(AutoLoginActivity.this);

                finishActivity();
            }
        });
    }

    private void loginWithAccount() {
        // Success and error handling match the tourist path; only the request differs.
        AccountManager.login(AutoLoginActivity.this, accountOrPhone, passwordOrToken, true, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(final UserData userData) {
                handleLoginSuccess(userData);
            }

            @Override
            public void onError(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                showToast(msg);

                LoginActivity.start(AutoLoginActivity.this);

                finishActivity();
            }
        });
    }

    private void loginWithPhone() {
        AccountManager.phoneLogin(AutoLoginActivity.this, accountOrPhone, passwordOrToken, true, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                handleLoginSuccess(userData);
            }

            @Override
            public void onError(int code, String msg) {
                if (isFinishing()) {
                    return;
                }
                showToast(msg);

                LoginActivity.start(AutoLoginActivity.this);

                finishActivity();
            }
        });
    }

    private void handleLoginSuccess(UserData userData) {
        // Results arriving after finish or after a switch are ignored, so a late reply cannot
        // report a login the user abandoned.
        if (isFinishing()) {
            return;
        }

        if (switching) {
            return;
        }

        // Example: a reply 700 ms after startTime schedules a 1300 ms timer; a reply after 2500 ms
        // enters the game at once.
        long consumeTime = System.currentTimeMillis() - startTime;

        if (consumeTime >= AUTO_LOGIN_DELAY) {
            // 如果登录消耗时间已经达到页面显示时长，说明进度条已经显示完整,直接回调接口
            enterGame(userData);
        } else {
            // 等待至满 2 秒再进入游戏
            scheduleLoginFinish(userData, consumeTime);
        }
    }

    private void scheduleLoginFinish(final UserData userData, long time) {
        // The duration is the remainder of AUTO_LOGIN_DELAY; the 500 ms interval only drives
        // onTick, which does nothing.
        loginFinishTimer = new CountDownTimer(AUTO_LOGIN_DELAY - time, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                enterGame(userData);
            }
        };
        loginFinishTimer.start();
    }

    private void enterGame(UserData userData) {
        // Checked again because the timer can fire after the user switched account.
        if (switching) {
            return;
        }
        // Disabling the button keeps a late tap from clearing user data after the login has been
        // reported.
        switchAccountButton.setClickable(false);

        // Reports the finished login with a flag derived from loginType, then closes this screen.
        SdkManager.getInstance().onLoginSuccess(getApplicationContext(), false, getLoginFlag());
        finishActivity();
    }

    /** 按登录类型返回登录方式标记 */
    private int getLoginFlag() {
        int loginFlag;
        // Maps TYPE_NORMAL to 3, TYPE_PHONE to 4 and TYPE_TOURIST to 6; any other type gets the
        // same flag as TYPE_NORMAL.
        switch (loginType) {
            case TYPE_NORMAL:
                loginFlag = 3;
                break;
            case TYPE_PHONE:
                loginFlag = 4;
                break;
            case TYPE_TOURIST:
                loginFlag = 6;
                break;
            default:
                loginFlag = 3;
                break;
        }
        return loginFlag;
    }

	/**
	 * With back disabled, the only exits are a login result or the switch button.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
    }

	@Override
	public void onClick(View view) {
        // Taps for which ClickUtil.isFastClick returns true are dropped.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (view.equals(switchAccountButton)) {
            switchAccount();
        }
	}

    /** 切换账号 */
    private void switchAccount() {
        // Raising switching before cancelling the timer makes any success callback still in flight
        // return early, so the discarded login is never reported.
        AccountManager.setAccountSwitched(true);

        switching = true;
        if (loginFinishTimer != null) {
            loginFinishTimer.cancel();
        }
        // The stored user data is cleared, then the full login screen is opened and this one
        // closed.
        DataManager.getInstance().clearUserData(this);
        LoginActivity.start(this);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending timer from calling enterGame on a destroyed activity.
        try {
            if (loginFinishTimer != null) {
                loginFinishTimer.cancel();
                loginFinishTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
