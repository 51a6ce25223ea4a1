/*
 * Loads a page into a WebView under a title bar. initState reads the title, the link and the exit
 * flag from the arguments. initViews configures the bar and the WebView and ends by calling
 * loadPage. Subclasses change these fields in initState or replace loadPage to load a different
 * page, and the fields are read when initViews runs. The back key is claimed only while the
 * WebView has history to go back to.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.util.ResourceUtil;
import com.rensavex.core.view.TitleBar;

/**
 * 网页 fragment: 标题栏 (返回、标题、可选的关闭按钮) + WebView.
 * <p>
 * 参数 (CommonWebActivity 的 key): 标题、链接、是否显示关闭(×)按钮. 独占一屏 (宿主是 FragmentHost) 时显示
 * 自己的标题栏; 作为用户中心的一页时由宿主的标题栏关闭. 页内跳转留在本页, 返回键先回退网页.
 */
public class CommonWebFragment extends BaseFragment implements TitleBar.Listener {

    protected String title;
    protected String url;
    protected boolean showExit;
    protected WebView webView;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_common_webview_with_title_bar";
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments all three fields keep their defaults: a null title and url, and the
        // close button hidden.
        if (arguments != null) {
            title = arguments.getString(CommonWebActivity.KEY_TITLE);
            url = arguments.getString(CommonWebActivity.KEY_URL);
            showExit = arguments.getBoolean(CommonWebActivity.KEY_SHOW_EXIT);
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        TitleBar titleBar = findChildView(rootView, "my_title_bar");
        titleBar.init(activity, this);
        titleBar.setLeftText(title).setRightIconVisible(showExit);
        // The bar is hidden unless the host implements FragmentHost, but its title and close state
        // are still set either way.
        ResourceUtil.setVisible(titleBar, activity instanceof FragmentHost);

        webView = findChildView(rootView, "my_web_view");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // loadPage runs after the settings, so a subclass loader gets a WebView with JavaScript
        // and DOM storage already enabled.
        loadPage(webView);
    }

    /** 加载页面, 默认打开参数中的链接 */
    protected void loadPage(WebView webView) {
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldInterceptBack() {
        // This returns false once no page history is left, which leaves the back key to the
        // default handling.
        return webView.canGoBack();
    }

    @Override
    public void handleBackPressed() {
        webView.goBack();
    }

    @Override
    public void onLeftClick() {
        goBack();
    }

    @Override
    public void onRightClick() {
        // The close button finishes the whole activity, not just this page.
        activity.finish();
    }
}
