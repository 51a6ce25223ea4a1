/*
 * Messages page that keeps the argument link but fixes the title and the close button; loadPage
 * then picks between that link and WebManager's message page.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rensavex.core.session.WebManager;

/**
 * 消息: 有链接 (新消息) 时打开该链接, 否则 (用户中心的消息页) 打开消息入口页
 */
public class MessageFragment extends CommonWebFragment {

    @Override
    protected void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
        title = getString("my_center_message");
        showExit = true;
    }

    @Override
    protected void loadPage(WebView webView) {
        // TextUtils.isEmpty treats a missing url and an empty url the same, so both open the
        // message entry page.
        if (TextUtils.isEmpty(url)) {
            WebManager.loadMsgPage(activity, webView);
        } else {
            super.loadPage(webView);
        }
    }
}
