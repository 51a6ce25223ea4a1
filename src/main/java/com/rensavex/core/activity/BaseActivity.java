/*
 * Base for the SDK's screens: onCreate applies the optional full-screen window, restores cached
 * data through DataManager and resolves the enabled and disabled button backgrounds. Subclasses
 * look up layouts, views, strings and other resources by name through ResourceUtil wrappers, and
 * show toasts, alerts, confirms, one loading dialog and one tip popup through shared helpers. A
 * button countdown pairs a lazily created CountDownTimer with the countingDown flag and those
 * backgrounds. Lifecycle hooks reapply status bar adaptation on start, resume and focus, and
 * release the popup, loading dialog and timer on pause or destroy.
 */
package com.rensavex.core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.ToastUtils;
import com.rensavex.core.util.WindowUtil;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.DisplayUtils;
import com.rensavex.core.view.LoadingDialog;
import com.rensavex.core.view.SDKDialog;
import com.rensavex.core.view.TipPopup;

/**
 * activity基类<br/>
 *
 * 1.进行一些基础配置<br/>
 * 2.提供常用基础方法<br/>
 */
public abstract class BaseActivity extends Activity {

    /** 禁用按钮背景 */
    protected int disabledBackgroundRes;

    /** 可用按钮背景 */
    protected int enabledBackgroundRes;

    /** 按钮倒计时 */
    protected CountDownTimer countDownTimer;

    /** loading弹出框 */
    private LoadingDialog loadingDialog;

    /** 正在倒计时 */
    protected boolean countingDown;

    /**
     * Countdown length in seconds; createCountDownTimer turns 3 into a 3000 ms timer ticking each
     * second. It is static and not final, so a change affects timers created afterwards in any
     * subclass.
     */
    protected static int COUNTDOWN_SECONDS = 3;

    /**
     * Holds the one visible tip popup; showPopup closes any previous one first.
     */
    private TipPopup tipPopup;

    /**
     * 初始化
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs right after super.onCreate, before subclasses call setContentView, which
        // Android requires for requestWindowFeature.
        setupWindow();

        initBaseState();
    }

    /**
     * Loads cached data and resolves the two background drawables used by setButtonEnabled;
     * countingDown starts false.
     */
    private void initBaseState() {
        // 恢复缓存数据
        DataManager.getInstance().restoreCache(this);

        enabledBackgroundRes = getDrawableId("my_selector_btn");
        disabledBackgroundRes = getDrawableId("my_shape_btn_forbidden");
        countingDown = false;
    }

    /** 设置窗口 */
    protected void setupWindow() {
        // Subclasses turn this on by overriding isFullScreen, which returns false here.
        if (!isFullScreen()) {
            return;
        }

        // Removes the title bar, then FLAG_FULLSCREEN hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** 窗口全屏 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // applyStatusBar is called on start, resume and regained focus; it does nothing unless
        // isStatusBarAdapted is overridden to return true.
        applyStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyStatusBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tip popup is closed whenever the activity leaves the foreground.
        dismissPopup();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what may still be held: the popup, the loading dialog and the countdown timer,
        // whose cancel is wrapped so a failure is only printed.
        dismissPopup();
        // hideLoading skips a finishing activity, so a loading dialog still up is closed here.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyStatusBar();
        }
    }

    /**
     * 弹出一个toast框
     * @param msg 消息
     */
    protected void showToast(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }

    /**
     * 显示消息
     * @param msg 消息
     * @param alwaysShow 是否总是显示
     */
    protected void showMessage(String msg, boolean alwaysShow) {
        ToastUtils.showMessage(getApplicationContext(), msg, alwaysShow);
    }

    protected Activity getActivity() {
        return this;
    }

    // ---------- 快捷方法 ----------
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByName(String resName) {
        // The cast is unchecked: a name that resolves to a different view type fails with
        // ClassCastException at the caller's assignment.
        return (T) ResourceUtil.findView(this, resName);
    }

    @SuppressWarnings("unchecked")
    protected  <T extends View> T findChildView(View parent, String resName) {
        return (T) ResourceUtil.findViewByName(parent, resName);
    }

    protected View inflateView(String resName, ViewGroup parent) {
        return ResourceUtil.inflateLayout(this, resName, parent);
    }

    // 获取资源相关
    protected int getLayoutId(String resName) {
        return ResourceUtil.getLayoutId(this, resName);
    }

    protected Drawable getDrawable(String resName) {
        return ResourceUtil.getDrawable(this, resName);
    }

    protected int getDrawableId(String resName) {
        return ResourceUtil.getDrawableId(this, resName);
    }

    /**
     * These helpers resolve resources by name against this activity through ResourceUtil, not
     * through generated R ids.
     */
    protected String getString(String resName) {
        return ResourceUtil.getString(this, resName);
    }

    protected String formatString(String resName, Object... args) {
        return ResourceUtil.formatString(this, resName, args);
    }

    protected int getColor(String resName) {
        return ResourceUtil.getColor(this, resName);
    }

    protected int getStyleId(String resName) {
        return ResourceUtil.getStyleId(this, resName);
    }

    protected int getAnimId(String resName) {
        return ResourceUtil.getAnimId(this, resName);
    }

    protected ColorStateList getColorStateList(String resName) {
        return ResourceUtil.getColorStateList(this, resName);
    }

    protected int getDimenId(String resName) {
        return ResourceUtil.getDimenId(this, resName);
    }

    protected int getStringId(String resName) {
        return ResourceUtil.getStringId(this, resName);
    }

    protected int getViewId(String resName) {
        // Looks up an id resource by name, as switchTo does for container ids.
        return ResourceUtil.getIdentifier(this, resName, "id");
    }

    protected void clearView(View view) {
        ResourceUtil.clearView(view);
    }

    protected void setViewVisible(View view, boolean visible) {
        ResourceUtil.setVisible(view, visible);
    }

    protected String getTextOf(EditText editText) {
        // A null field reads as an empty string.
        if (editText == null) {
            return "";
        }
        return editText.getText().toString();
    }

    protected boolean isPortrait() {
        return DisplayUtils.isPortrait(this);
    }

    protected boolean isFullScreen() {
        // Default is a windowed screen; subclasses return true to get setupWindow's full-screen
        // setup.
        return false;
    }

    // ---------- 窗口相关 ----------
    protected void finishActivity() {

        // A second call while already finishing does nothing.
        if(isFinishing()){
            return;
        }

        // finish is posted to the UI thread so callbacks on other threads can close the screen;
        // runOnUiThread runs it at once when already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    public void setResultAndFinish(int resultCode, Intent data) {
        // The result is set before finishing so it is delivered with this finish.
        setResult(resultCode, data);
        finishActivity();
    }

    protected boolean isStatusBarAdapted() {
        // Subclasses return true to have applyStatusBar adapt the window through WindowUtil.
        return false;
    }

    // ---------- 弹窗相关 ----------
    protected void showAlert(CharSequence msg, DialogInterface.OnClickListener sureListener) {
        // The alert shortcuts differ only in title and button text, and each reaches SDKDialog
        // through showDialog with one positive button.
        showDialog(null, msg, getString("my_sure"), sureListener);
    }

    protected void showAlertWithTitle(String title, CharSequence msg, DialogInterface.OnClickListener sureListener) {
        showDialog(title, msg, getString("my_sure"), sureListener);
    }

    protected void showAlertWithButton(CharSequence msg, String positiveText, DialogInterface.OnClickListener sureListener) {
        showDialog(null, msg, positiveText, sureListener);
    }

    protected void showNotice(CharSequence msg) {
        // The button only dismisses the dialog.
        showDialog(null, msg, getString("my_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    protected void showNoticeAndFinish(CharSequence msg) {
        showDialog(null, msg, getString("my_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the activity finishes.
                dialog.dismiss();
                finishActivity();
            }
        });
    }

    protected void showNoticeWithButton(CharSequence msg, String positiveText) {
        showDialog(null, msg, positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    protected void showDialog(String title, CharSequence msg, String positiveText, DialogInterface.OnClickListener sureListener) {
        // Single-button alerts reach SDKDialog only through this method, so an override changes
        // all of them.
        SDKDialog.showAlert(this, title, msg, positiveText, sureListener);
    }

    protected void showConfirm(CharSequence msg, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener sureListener) {
        // Default labels come from the my_cancel and my_sure strings.
        showConfirmWithButtons(msg, getString("my_cancel"), cancelListener, getString("my_sure"), sureListener);
    }

    protected void showConfirmWithButtons(CharSequence msg, String negativeText, DialogInterface.OnClickListener cancelListener,
                                          String positiveText, DialogInterface.OnClickListener sureListener) {
        showConfirmDialog(null, msg, negativeText, cancelListener, positiveText, sureListener);
    }

    protected void showConfirmDialog(String title, CharSequence msg,
                                     String negativeText, DialogInterface.OnClickListener cancelListener,
                                     String positiveText, DialogInterface.OnClickListener sureListener) {
        // Two-button confirms reach SDKDialog.showConfirm through this method.
        SDKDialog.showConfirm(this, title, msg,
                negativeText, cancelListener,
                positiveText, sureListener);
    }

    protected void showLoading() {
        showLoadingWith(null);
    }

    protected void showLoadingWith(String msg) {
        // Nothing is shown once the activity is no longer alive.
        if (!CoreUtils.isActivityAlive(this)) {
            return;
        }

        // The dialog is built once and reused, so msg only takes effect when no dialog exists yet,
        // as after hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog
                    .Builder(this)
                    .setMessage(msg)
                    .build();
        }

        loadingDialog.show();
    }

    protected void hideLoading() {
        if (!CoreUtils.isActivityAlive(this)) {
            return;
        }

        // A missing or already hidden dialog is left as it is.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.dismiss();
        // Dropping the reference lets the next showLoadingWith build a dialog with its new
        // message.
        loadingDialog = null;
    }

    protected void showPopup(View view, String text) {
        // The previous popup is closed before the new one takes its place.
        dismissPopup();

        tipPopup = new TipPopup(getActivity(), view, text, new TipPopup.TipPopupListener() {
            @Override
            public void onDismiss() {
                // When the popup closes itself the field is cleared, so a stale reference is not
                // dismissed again.
                dismissPopup();
            }
        });
        tipPopup.show();
    }

    protected void dismissPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    // ---------- 方法封装 ----------
    protected void setButtonEnabled(Button button, boolean enabled) {
        // Only the background changes; setEnabled is not called.
        applyButtonBackground(button, enabled);
    }

    /** 设置按钮背景 */
    private void applyButtonBackground(Button button, boolean enabled) {
        if (button == null) {
            return;
        }

        button.setBackgroundResource(enabled ? enabledBackgroundRes : disabledBackgroundRes);
    }

    protected void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected CountDownTimer createCountDownTimer(final Button countDownButton) {
        // The label is captured when the timer is first built and restored when it finishes.
        final String text = countDownButton.getText().toString();

        // The timer is created on first use and reused for later countdowns.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!CoreUtils.isActivityAlive(BaseActivity.this)) {
                        return;
                    }
                    if (countDownButton == null) {
                        return;
                    }

                    // Remaining time is rounded to whole seconds and shown as at least 1; e.g.
                    // 1960 ms left rounds to 2.
                    int second = Math.round(millisUntilFinished / 1000.0f);
                    if (second <= 0) {
                        second = 1;
                    }
                    // 小于2的时候需要倒数一会
                    if (second == 2) {
                        countDownButton.setText(text + "(" + second + ")");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countDownButton.setText(text + "(1)");
                            }
                        }, 1000);
                    } else {
                        countDownButton.setText(text + "(" + second + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // countingDown is cleared before the alive check, so it resets even when the
                    // screen is gone.
                    countingDown = false;
                    if (!CoreUtils.isActivityAlive(BaseActivity.this)) {
                        return;
                    }

                    if (countDownButton == null) {
                        return;
                    }
                    // Restores the original label and the enabled background.
                    countDownButton.setText(text);
                    setButtonEnabled(countDownButton, true);
                }
            };
        }
        return countDownTimer;
    }

    protected void startButtonCountDown(Button countDownButton) {
        // A null button starts nothing and leaves countingDown unchanged.
        if (countDownButton == null) {
            return;
        }
        // The button keeps the disabled background for the whole countdown.
        countingDown = true;
        setButtonEnabled(countDownButton, false);
        createCountDownTimer(countDownButton).start();
    }

    protected boolean isCountingDown() {
        // True from startButtonCountDown until the timer's onFinish.
        return countingDown;
    }

    protected void applyStatusBar() {
        if (!isStatusBarAdapted()) {
            return;
        }
        WindowUtil.adaptStatusBar(getWindow());
    }
}
