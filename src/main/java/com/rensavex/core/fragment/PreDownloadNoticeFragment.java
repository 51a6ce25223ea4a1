/*
 * Notice page whose download links go to CoreUtils.downloadWithConfirm with the link's url, in
 * place of the WebView's own download handling.
 */
package com.rensavex.core.fragment;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.rensavex.core.facade.CoreUtils;

/**
 * 预下载公告: 公告页中的下载链接交给下载 (移动网络下先确认)
 */
public class PreDownloadNoticeFragment extends NoticeFragment {

    @Override
    protected void loadPage(WebView webView) {
        // The listener is set before super.loadPage starts loading, so a download started by the
        // first page is caught. Only the url is used; the user agent, disposition, type and length
        // are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                CoreUtils.downloadWithConfirm(activity, url);
            }
        });
        super.loadPage(webView);
    }
}
