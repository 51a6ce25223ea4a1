/*
 * Help page that does not call super.initState, so no argument is read. The title and close button
 * are fixed, and WebManager.loadHelpPage chooses the page instead of a url.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.rensavex.core.activity.HelpActivity;
import com.rensavex.core.session.WebManager;

/**
 * 客服页: 以宿主 HelpActivity 的功能类型为入口打开客服页 (用户中心的客服页入口为 0)
 */
public class HelpFragment extends CommonWebFragment {

    @Override
    protected void initState(Bundle savedInstanceState) {
        title = getString("my_center_help");
        showExit = true;
    }

    @Override
    protected void loadPage(WebView webView) {
        // Under any host other than HelpActivity the entrance is 0.
        int entrance = activity instanceof HelpActivity ? ((HelpActivity) activity).getFunType() : 0;
        WebManager.loadHelpPage(activity, webView, entrance);
    }
}
