/*
 * Shows an update prompt whose button downloads a file from downloadUrl into
 * DirPaths.DOWN_ROOT_DIR through DownloadManager. The dialog itself is the DownloadListener that
 * drives its views. showDialog builds the views; the button calls onConfirm, which swaps in
 * confirmText and queues the request. onProgress then moves the bar, and onComplete either ends
 * with the file or onError offers a retry on the same button. The close button cancels the task by
 * URL. Each outcome reaches DownloadCallback through CoreUtils.runOnUiThread.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensavex.core.callback.DownloadCallback;
import com.rensavex.core.data.SdkConstants.DirPaths;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.util.ClickUtil;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.util.WindowUtil;
import com.rensavex.core.util.download.DownloadInfo;
import com.rensavex.core.util.download.DownloadListener;
import com.rensavex.core.util.download.DownloadManager;
import com.rensavex.core.util.download.DownloadRequest;

import java.io.File;

/**
 * 下载更新apk的窗口实现类
 */
public class DownloadAppDialog extends Dialog implements View.OnClickListener, DownloadListener {

    /**
     * Uses the "my_style_dialog" theme and stores the activity that string and layout lookups
     * need. The dialog cannot be canceled by touching outside or by the back key.
     */
    public static DownloadAppDialog create(Activity activity) {
        DownloadAppDialog dialog = new DownloadAppDialog(activity, ResourceUtil.getStyleId(activity,
            "my_style_dialog"));
        dialog.setActivity(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private View closeButton;
    private Button submitButton;
    private ProgressBar progressBar;
    private TextView contentView;

    /**
     * cancelDownload passes the current value to DownloadManager.cancel, so it should match the
     * URL the task was queued with.
     */
    private String downloadUrl;
    private String contentText;
    private String confirmText;

    private boolean adjustWindow;
    private Activity activity;
    private DownloadCallback callback;

    public DownloadAppDialog(Context context) {
        super(context);
    }

    public DownloadAppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DownloadAppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The button label always starts from the "my_download_and_install" string, and the bar stays
     * hidden until a download starts.
     */
    private void initViews() {
        interrupted = false;
        View view = ResourceUtil.inflateLayout(activity, "my_dialog_download_app", null);
        setContentView(view);

        closeButton = ResourceUtil.findViewByName(view, "my_close_btn");
        closeButton.setOnClickListener(this);
        contentView = (TextView) ResourceUtil.findViewByName(view, "my_content_tv");
        contentView.setText(contentText);
        // Lets long content text scroll inside the fixed-size TextView.
        contentView.setMovementMethod(new ScrollingMovementMethod());
        submitButton = (Button) ResourceUtil.findViewByName(view, "my_submit_btn");
        submitButton.setText(getString("my_download_and_install"));
        submitButton.setOnClickListener(this);
        progressBar = (ProgressBar) ResourceUtil.findViewByName(view, "my_progress_bar");
        // The progress bar stays hidden until a download starts.
        setViewHidden(progressBar, true);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil.isFastClick rejects is ignored, so one tap queues at most one
        // request.
        if (ClickUtil.isFastClick()) return;
        if (v.equals(closeButton)) {
            onClose();
        } else if (v.equals(submitButton)) {
            // The same button serves the first download and every retry, because onError shows it
            // again labeled "my_retry".
            onConfirm();
        }
    }

    private void onClose() {
        finish(null);
    }

    private void onConfirm() {
        contentView.setText(confirmText);
        startDownload();
    }


    /**
     * Hides the submit button and shows the progress bar, then queues the download under
     * DirPaths.DOWN_ROOT_DIR with this dialog as listener.
     */
    private void startDownload() {
        // Each call builds a new DownloadRequest and adds it to DownloadManager.
        interrupted = false;
        setViewHidden(submitButton, true);
        showView(progressBar);
        File saveRootDir = new File(DirPaths.DOWN_ROOT_DIR);
        DownloadRequest request = new DownloadRequest(downloadUrl, saveRootDir, this);
        DownloadManager.getInstance().addTask(request);
    }

    private void cancelDownload() {
        DownloadManager.getInstance().cancel(downloadUrl);
    }

    @Override
    public void onCancel(DownloadInfo downloadInfo, String errMsg) {

    }

    /**
     * Progress is clamped to 0..100 before the int cast, and an unknown total size of zero or less
     * counts as 0. For example, 37.8 with a known total shows 37, 120 shows 100, and any value
     * with total 0 shows 0.
     */
    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        float progress = downloadInfo.getProgress();
        if (progress < 0 || downloadInfo.getTotalSize() <= 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        progressBar.setProgress((int) progress);
    }

    @Override
    public void onComplete(DownloadInfo downloadInfo) {
        progressBar.setProgress(100);
        // The path joins savePath and fileName with File.separator, so "/d" and "a.apk" give
        // "/d/a.apk".
        File targetFile = new File(downloadInfo.getSavePath() + File.separator + downloadInfo.getFileName());
        finish(targetFile);
    }

    @Override
    public void onError(DownloadInfo downloadInfo, String errMsg) {
        // Puts the dialog back in its pre-download state, with the bar hidden, the button visible
        // as retry and the content set to the interrupt message.
        interrupted = true;
        contentView.setText(getString("my_download_interrupt"));
        submitButton.setText(getString("my_retry"));
        setViewHidden(progressBar, true);
        showView(submitButton);
    }

    private volatile boolean interrupted;

    /**
     * The dialog is dismissed first in both cases. A null file means the close button was used, so
     * any task for downloadUrl is canceled and the callback gets onCancel instead of onDownloaded.
     */
    private void finish(final File file) {
        dismiss();
        // file为null表示用户关闭了窗口
        if (file != null) {
            if (callback != null) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloaded(file);
                    }
                });
            }
        } else {
            //关闭窗口时停止下载
            cancelDownload();

            if (callback != null) {
                CoreUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel();
                    }
                });
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public DownloadAppDialog setDownloadUrl(String url) {
        this.downloadUrl = url;
        return this;
    }

    public DownloadAppDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public DownloadAppDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public DownloadAppDialog setCallback(DownloadCallback callback) {
        this.callback = callback;

        return this;
    }

    public DownloadAppDialog setAdjustWindow(boolean adjust) {
        adjustWindow = adjust;
        return this;
    }

    @Override
    public void show() {
        // FLAG_NOT_FOCUSABLE is held only across super.show and WindowUtil's resize, then cleared
        // so the dialog can take input.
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

    /**
     * The call returns without showing anything when CoreUtils reports the activity as not alive.
     * Views are built on the calling thread, and only show is posted to the UI thread.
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

    //隐藏-显示布局
    private void showView(View v) {
        ResourceUtil.showView(v);
    }

    /**
     * A true value hides the view; the flag is passed straight to ResourceUtil.setViewHidden.
     */
    private void setViewHidden(View v, boolean hidden) {
        ResourceUtil.setViewHidden(v, hidden);
    }

    /**
     * Strings are resolved by resource name against the stored activity, so setActivity must have
     * run first, as create does.
     */
    private String getString(String name) {
        return ResourceUtil.getString(activity, name);
    }

}
