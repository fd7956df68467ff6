/*
 * Hosts a WebView inside a sliding drawer, and closing the drawer dismisses the dialog and
 * destroys that WebView. setWebView attaches either the given WebView or a newly built one, but
 * only while the container is empty, and keeps just a weak reference to it. The container is the
 * only strong holder of the view. show and load do nothing unless that reference still resolves.
 * getWebView detaches every child from the container before it returns the view.
 */
package com.app.meeting.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ui.SlidingDrawer;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.lang.ref.WeakReference;

public class QuestionnaireDialog extends AbsBaseDialog implements SizeAwareLinearLayout.SizeListener {
    private SlidingDrawer slidingDrawer;
    /**
     * The container holds the strong reference. Once getWebView empties the container, this
     * reference alone may not keep the view alive.
     */
    private WeakReference<WebView> wrWebView;
    private SizeAwareLinearLayout main_container;

    public QuestionnaireDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_NoActionBar, true);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_questionnaire);
        slidingDrawer = findViewById(R.id.drawer);
        slidingDrawer.setOnDrawerCloseListener(() -> dismiss(true));
        main_container = findViewById(R.id.main_container);
        main_container.setSizeListener(this);
    }

    @Override
    public void show() {
        MyLog.LOGD("QuestionnaireDialog show()  wrWebView = " + wrWebView + "_______inner = "
                + (null != wrWebView ? wrWebView.get() : null));
        // Without an attached WebView, show returns without displaying anything.
        if (null != wrWebView && null != wrWebView.get()) {
            super.show();
        }
    }

    /**
     * When the argument is true, the WebView is detached and destroyed, so a new one must be set
     * before the next show. When it is false, the view is still detached from the container
     * through getWebView.
     */
    public void dismiss(boolean isReleaseWebView) {
        if (isReleaseWebView) {
            WebView webView = getWebView();
            if (null != webView) {
                webView.destroy();
            }
        }
        super.dismiss();
    }

    /**
     * This call has a side effect: it empties the container, so afterwards setWebView will accept
     * a new view.
     */
    public WebView getWebView() {
        main_container.removeAllViews();
        return null != wrWebView ? wrWebView.get() : null;
    }

    public void setWebView(WebView webView) {
        if (null == webView) {
            webView = generateWebView();
        }
        // If a view is already attached, the call is ignored. Even a WebView passed in by the
        // caller is then neither attached nor remembered.
        if (main_container.getChildCount() == 0) {
            wrWebView = new WeakReference<>(webView);
            main_container.addView(webView, new ViewGroup.LayoutParams(-1, -1));
        }

    }

    /**
     * Builds a WebView with JavaScript, DOM storage and zoom enabled, with caching disabled, and
     * with media playback allowed without a user gesture.
     */
    private WebView generateWebView() {
        WebView webView = new WebView(getContext());
        webView.setEnabled(true);
        webView.requestFocusFromTouch();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setHapticFeedbackEnabled(false);
        return webView;
    }

    public void load(String url) {
        MyLog.LOGD("QuestionnaireDialog load(" + url + ")");
        if (null != wrWebView && null != wrWebView.get()) {
            wrWebView.get().loadUrl(url);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
}
