/*
 * Builds a modal dialog with a small title bar, an optional logo, an optional tip line, body text
 * and one submit button. Callers set values through chained setters and then call showDialog.
 * showDialog inflates the layout, binds it from those values, and posts show to the UI thread.
 * Back key, the title bar's right icon and the submit button are reported to one Listener as
 * onBack, onCancel and onSubmit. None of these paths dismisses the dialog, so the listener decides
 * when it closes.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.WindowUtil;

/*
    自定义顶部有标题栏的弹窗
 */
public class CustomDialog extends Dialog implements View.OnClickListener, SmallTitleBar.TitleBarListener {
    /**
     * Applies the "my_style_dialog" theme, looked up by name, and stores the activity that
     * showDialog and initViews need.
     */
    public static CustomDialog create(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity, ResourceUtil.getStyleId(activity, "my_style_dialog"));
        dialog.setActivity(activity);
        // 点击屏幕或者返回键dialog不消失
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Each callback receives this dialog so the handler can dismiss it. No callback fires when no
     * listener is set.
     */
    public static interface Listener {
        void onCancel(Dialog dialog);
        void onSubmit(Dialog dialog);
        void onBack(Dialog dialog);
    }

    private Activity activity;

    private SmallTitleBar titleBar;
    private ImageView logoView;
    private TextView tipView;
    private TextView contentView;
    private Button submitButton;

    private String title;
    private int logoResId;
    private String tipText;
    private String contentText;
    private String buttonText;
    private boolean showBackButton;

    /**
     * When true, show resizes the window through WindowUtil right after it appears.
     */
    private boolean adjustWindow;

    private Listener listener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Setters only store values, which initViews reads at the next showDialog. Changing a value
     * after the dialog is shown has no visible effect until showDialog runs again.
     */
    public CustomDialog setTitleText(String text) {
        title = text;
        return this;
    }

    public CustomDialog setTipText(String text) {
        tipText = text;
        return this;
    }

    public CustomDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public CustomDialog setButtonText(String text) {
        buttonText = text;
        return this;
    }

    public CustomDialog setLogoResource(int resId) {
        logoResId = resId;
        return this;
    }

    public CustomDialog setShowBackButton(boolean show) {
        showBackButton = show;
        return this;
    }

    public CustomDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 调整窗口大小
     */
    public CustomDialog setAdjustWindow(boolean adjustWindow) {
        this.adjustWindow = adjustWindow;
        return this;
    }

    /**
     * The call returns without showing anything when CoreUtils reports the activity as not alive.
     * initViews runs on the calling thread, and only show is posted to the UI thread.
     */
    public void showDialog() {
        if (!CoreUtils.isActivityAlive(activity)) {
            return;
        }

        initViews();
        CoreUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The layout is inflated by name each time, so calling showDialog again rebuilds every view.
     * The logo appears only for a nonzero resource id and the tip only for non-empty text, while
     * content and button text are set whatever their value.
     */
    private void initViews() {
        View view = ResourceUtil.inflateLayout(activity, "my_dialog_custom", null);
        setContentView(view);

        titleBar = (SmallTitleBar) ResourceUtil.findViewByName(view, "my_title_bar");
        titleBar.init(activity, this);
        titleBar.setLeftIconVisible(false).setTitle(title);
        // The right icon is the close control, and its clicks arrive through onRightClick as
        // onCancel.
        if (showBackButton) {
            titleBar.setRightIconVisible(true);
        } else {
            titleBar.hideRightButton();
        }

        logoView = (ImageView) ResourceUtil.findViewByName(view, "my_logo_iv");
        if (logoResId != 0) {
            logoView.setImageResource(logoResId);
            ResourceUtil.showView(logoView);
        } else {
            // 没有图标，隐藏之
            ResourceUtil.setViewHidden(logoView, true);
        }
        tipView = (TextView) ResourceUtil.findViewByName(view, "my_tip_tv");
        if (TextUtils.isEmpty(tipText)) {
            // 没有提示信息，隐藏之
            ResourceUtil.setViewHidden(tipView, true);
        } else {
            tipView.setText(tipText);
            ResourceUtil.showView(tipView);
        }
        contentView = (TextView) ResourceUtil.findViewByName(view, "my_content_tv");
        contentView.setText(contentText);
        submitButton = (Button) ResourceUtil.findViewByName(view, "my_submit_btn");
        submitButton.setText(buttonText);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void show() {

        // FLAG_NOT_FOCUSABLE is held only across super.show and the size adjustment, then cleared
        // so the dialog can take focus and input. The window is read once, and that same reference
        // is used for both flag changes.
        if (adjustWindow) {
            Window window = this.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            super.show();
            WindowUtil.adjustWindowSize(getWindow());
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } else {
            super.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onBack(this);
        }
    }

    /**
     * The left icon is hidden in initViews, so nothing is done here.
     */
    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil.isFastClick rejects is dropped, so a quick double tap gives one
        // onSubmit.
        if (ClickUtil.isFastClick()) return;
        if (v.equals(submitButton)) {
            submit();
        }
    }

    private void submit() {
        if (listener != null) {
            listener.onSubmit(this);
        }
    }
}
