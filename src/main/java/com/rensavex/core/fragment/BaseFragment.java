/*
 * Common base for these fragments. onCreateView inflates the layout named by getLayoutResName,
 * then calls initState, initViews and refreshView in that order on the new root, so subclasses
 * read arguments before wiring views and fill the views last. Each time the fragment becomes
 * visible, through onResume or by being unhidden, it registers itself with a host activity that
 * implements FragmentHost. Hiding closes any tip popup and then calls onFragmentHide. The activity
 * captured in onAttach backs every helper, switchTo requires that activity to be a
 * FragmentNavigator, and loginCallback ties the loading dialog to the login and registration
 * requests of subclasses.
 */
package com.rensavex.core.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rensavex.core.api.ResultCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.ToastUtils;
import com.rensavex.core.view.LoadingDialog;
import com.rensavex.core.view.SDKDialog;
import com.rensavex.core.view.TipPopup;

/**
 * fragment父类
 * <p>
 * 1.按资源名加载布局: initState -> initViews -> refreshView<br/>
 * 2.显示时通知宿主(FragmentHost)为当前fragment<br/>
 * 3.提供与BaseActivity相同的弹窗、加载框等快捷方法<br/>
 */
public abstract class BaseFragment extends Fragment {

    /** 宿主activity */
    protected Activity activity;

    /**
     * Built lazily by showLoading and set to null by hideLoading, so each show that follows a hide
     * builds a new dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds at most one popup, because showPopup closes the current one before creating the next.
     */
    private TipPopup tipPopup;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helpers below all depend on this field, so they must not run before attach.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, getLayoutResName()), container, false);
        initState(savedInstanceState);
        initViews(rootView, savedInstanceState);
        refreshView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for fragments that are added but hidden, so only a visible one claims
        // to be the current fragment.
        if (!isHidden()) {
            notifyShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The popup is closed before the hide hook so it is not left anchored to a view that
            // is no longer shown.
            dismissPopup();
            onFragmentHide();
        } else {
            notifyShown();
        }
    }

    private void notifyShown() {
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).setCurrentFragment(this);
        }
    }

    /** 布局资源名 */
    protected abstract String getLayoutResName();

    /** 读取状态(参数、存档) */
    protected void initState(Bundle savedInstanceState) {
    }

    /** 初始化组件 */
    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /** 按状态刷新组件 */
    protected void refreshView(Bundle savedInstanceState) {
    }

    /** fragment名称, 也是它在宿主中的标记 */
    public String getFragmentName() {
        // Callers pass X.class.getSimpleName() to switchTo, which matches this default name.
        return getClass().getSimpleName();
    }

    public String getFragmentTag() {
        return getFragmentName();
    }

    /** 被隐藏时 */
    public void onFragmentHide() {
    }

    /** 是否自己处理返回键 */
    public boolean shouldInterceptBack() {
        // Every subclass here that overrides this also overrides handleBackPressed with its own
        // back action.
        return false;
    }

    public void handleBackPressed() {
    }

    /** 返回上一步(与按返回键相同) */
    protected void goBack() {
        // Routed through the activity's onBackPressed, which is the same path the back key takes.
        activity.onBackPressed();
    }

    /** 切换到宿主中的另一个fragment */
    protected void switchTo(String fragmentTag) {
        // The cast is unchecked, so this helper only works inside a host that implements
        // FragmentNavigator.
        FragmentNavigator navigator = (FragmentNavigator) activity;
        navigator.switchTo(navigator.findFragment(fragmentTag), false, true);
    }

    // ---------- 快捷方法 ----------
    @SuppressWarnings("unchecked")
    protected <T extends View> T findChildView(View parent, String resName) {
        return (T) ResourceUtil.findViewByName(parent, resName);
    }

    protected String getString(String resName) {
        return ResourceUtil.getString(activity, resName);
    }

    protected String formatString(String resName, Object... args) {
        return ResourceUtil.formatString(activity, resName, args);
    }

    protected void showToast(String msg) {
        ToastUtils.show(CoreUtils.getContext(), msg);
    }

    protected void showNotice(CharSequence msg) {
        SDKDialog.showAlert(activity, null, msg, getString("my_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    protected void showLoading() {
        // Nothing is built or shown unless CoreUtils.isActivityAlive accepts the activity.
        if (!CoreUtils.isActivityAlive(activity)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(activity).build();
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        // The field is cleared even when dismiss is skipped, so the next showLoading never reuses
        // a dialog from a dead activity.
        if (loadingDialog != null && loadingDialog.isShowing() && CoreUtils.isActivityAlive(activity)) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    protected void showPopup(View view, String text) {
        // Closing first keeps only one popup on screen, even when a second validation error
        // follows quickly.
        dismissPopup();
        tipPopup = new TipPopup(activity, view, text, new TipPopup.TipPopupListener() {
            @Override
            public void onDismiss() {
                // Clears the field when the popup reports its own dismissal, so a later
                // dismissPopup does not touch it.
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

    protected void setButtonEnabled(Button button, boolean enabled) {
        // Only the background drawable changes; the button's enabled state and click listener are
        // left as they are.
        button.setBackgroundResource(ResourceUtil.getDrawableId(activity,
                enabled ? "my_selector_btn" : "my_shape_btn_forbidden"));
    }

    /** 登录、注册的结果: 成功时通知 SDK 登录成功并关闭登录界面, 失败时提示服务器的信息 */
    protected ResultCallback<UserData> loginCallback(final boolean register, final int loginType) {
        return new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                // The dialog is hidden before finish so it is dismissed while the activity is
                // still alive.
                hideLoading();
                // register and loginType pass straight to SdkManager; the subclasses here use true
                // with 2 for account registration and false with 4 for phone login.
                SdkManager.getInstance().onLoginSuccess(activity.getApplicationContext(), register, loginType);
                activity.finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                hideLoading();
                // On failure the activity stays open and the server's message is shown as a toast.
                showToast(errorMessage);
            }
        };
    }
}
