package com.rensavex.core.callback;

import java.io.File;

/**
 * 下载对话框的结果
 */
public interface DownloadCallback {
    /** 下载完成, file 为保存的文件 */
    void onDownloaded(File file);

    /** 用户关闭了对话框, 下载已停止 */
    void onCancel();
}
