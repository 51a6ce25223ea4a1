/*
 * Offers a new version to the user, showing the tip text from the init data. The right button
 * installs the package at path when success says the package is complete; otherwise it opens
 * DownloadAppDialog and installs the file that dialog delivers. PackageInstallWatcher then reports
 * whether the file has gone missing or the install has finished. path and success are rewritten by
 * those results, so the buttons follow the package state. The left button and the back key either
 * force an exit or close the page and resume the init notice check.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensavex.core.callback.DownloadCallback;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.facade.CoreUtils;
import com.rensavex.core.facade.PackageInstallWatcher;
import com.rensavex.core.session.SdkManager;
import com.rensavex.core.view.DownloadAppDialog;

import java.io.File;

/**
 * 版本更新: 安装包已下载好时直接安装, 否则在下载框中重新下载后安装.
 * <p>
 * 强制更新只能更新或退出游戏; 非强制更新可稍后更新, 此时继续初始化流程 (检查公告).
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_FILE_SIZE = "file_size";
    private static final String KEY_PATH = "path";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_UPDATE_URL = "update_url";
    private static final String KEY_FORCE = "force";

    /**
     * Package location and completeness; download and the install watcher rewrite both, and
     * onClick chooses install or download from success.
     */
    private String path;
    private boolean success;
    private String updateUrl;
    private boolean force;

    private TextView sizeText;
    private Button leftButton;
    private Button rightButton;

    /**
     * @param fileSize  已下载的安装包字节数
     * @param path      安装包路径
     * @param success   安装包是否下载完整
     * @param updateUrl 安装包下载地址
     * @param force     是否强制更新
     */
    public static void start(Context context, long fileSize, String path, boolean success,
                             String updateUrl, boolean force) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(KEY_FILE_SIZE, fileSize);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_SUCCESS, success);
        intent.putExtra(KEY_UPDATE_URL, updateUrl);
        intent.putExtra(KEY_FORCE, force);
        CoreUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_update"));
        path = getIntent().getStringExtra(KEY_PATH);
        // A missing extra counts as not downloaded, so the page offers a download.
        success = getIntent().getBooleanExtra(KEY_SUCCESS, false);
        updateUrl = getIntent().getStringExtra(KEY_UPDATE_URL);
        force = getIntent().getBooleanExtra(KEY_FORCE, false);

        ((TextView) findViewByName("my_content_title_tv")).setText(getString("my_new_version_found"));
        ((TextView) findViewByName("my_content_tv")).setText(DataManager.getInstance().getInitData(this).getTipInfo());
        sizeText = findViewByName("my_download_size_tv");
        leftButton = findViewByName("my_left_btn");
        // For a forced update the left button is labelled as exiting the game; for an optional
        // one, as updating later.
        leftButton.setText(getString(force ? "my_exit_game" : "my_update_later"));
        leftButton.setOnClickListener(this);
        rightButton = findViewByName("my_right_btn");
        rightButton.setOnClickListener(this);
        showPackageState(getIntent().getLongExtra(KEY_FILE_SIZE, 0));
    }

    /** 安装包就绪时显示大小和"立即安装", 否则显示"立即更新" */
    private void showPackageState(long fileSize) {
        // Converts bytes to megabytes by dividing by 1048576 (1024 × 1024) in float: 52428800
        // bytes becomes 50.0.
        sizeText.setText(formatString("my_update_size", fileSize / 1048576f));
        // The size line appears only when the package is complete.
        setViewVisible(sizeText, success);
        rightButton.setText(getString(success ? "my_install_right_now" : "my_update_right_now"));
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            if (success) {
                install(new File(path));
            } else {
                download();
            }
        } else if (v == leftButton) {
            if (force) {
                SdkManager.getInstance().forceExit(this);
            } else {
                // The activity finishes first, and the notice check gets the application context,
                // which outlives this page.
                finishActivity();
                SdkManager.getInstance().checkInitNotice(getApplicationContext());
            }
        }
    }

    private void download() {
        DownloadAppDialog.create(this)
                .setDownloadUrl(updateUrl)
                .setContentText(DataManager.getInstance().getInitData(this).getTipInfo())
                .setConfirmText(getString("my_downloading"))
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onDownloaded(File file) {
                        // Recording the new path and success means a later tap installs this file
                        // without downloading again.
                        path = file.getAbsolutePath();
                        success = true;
                        showPackageState(file.length());
                        install(file);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .showDialog();
    }

    /** 调起安装并等待安装完成 */
    private void install(File apkFile) {
        PackageInstallWatcher.getInstance().watch(this, apkFile, new PackageInstallWatcher.InstallCallback() {
            @Override
            public void onApkMissing() {
                // A missing file puts the page back in the download state, so the next
                // right-button tap downloads again.
                success = false;
                showPackageState(0);
                showNotice(getString("my_install_fail_tip"));
            }

            @Override
            public void onApkReady() {
            }

            @Override
            public void onPackageInstalled(String packageName) {
                // Once the package is installed the page only closes; the init flow is not resumed
                // from here.
                finishActivity();
            }
        });
    }

    /** 强制更新时返回键无效, 否则同"稍后更新" */
    @Override
    public void onBackPressed() {
        if (!force) {
            onClick(leftButton);
        }
    }
}
