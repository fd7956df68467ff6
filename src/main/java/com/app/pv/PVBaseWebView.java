/*
 * Shows a web page in a view with a title bar, a back button and a progress bar, inflated from
 * pv_base_web. createMainView finds the views, turns on JavaScript and DOM storage, and disables
 * the cache. Its page client sends tel links to a confirm dialog, keeps other links in the same
 * WebView, and swaps in an inline retry page on a main-page load error. Back either finishes a
 * WebViewActivity or pops the view stack. When isUnregister is set through loadURL(url, true),
 * back first asks the SDK for the user profile and may log the user out instead.
 */
package com.app.pv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.AppEventHandler;
import com.app.WebViewActivity;
import com.app.db.LoginUser;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.AbsBaseViewWrapper;
import com.zenlenix.EventHandler;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.SDK;
import com.dratevio.meetsdk.beans.UserProfile;
import com.dratevio.meetsdk.callback.SDKNetRequestCallback;
import com.dratevio.meetsdk.rx.NetRequestObserver;
import com.dratevio.meetsdk.util.MyLog;

public class PVBaseWebView extends AbsBaseViewWrapper {
    public WebView web_view;
    protected View iv_back, title_container;
    protected TextView tv_title;
    protected ProgressBar progress_bar;
    protected final ResultCallback callback;

    public PVBaseWebView(AbsBaseActivity act, ResultCallback callback) {
        super(act);
        this.callback = callback;
    }

    /**
     * Both setTitle overloads and showTitle need createMainView to have run, since the views are
     * only found there.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void showTitle(boolean show) {
        title_container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int title) {
        tv_title.setText(title);
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_base_web;
    }

    @Override
    protected void onClick(int id, View v) {
    }

    protected void createMainView(Context c) {
        // The base class builds the layout first; the findViewById calls below depend on it.
        super.createMainView(c);
        web_view = (WebView) findViewById(R.id.web_view);
        iv_back = findViewById(R.id.iv_back);
        title_container = findViewById(R.id.title_container);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//通过设置加载的模式来判断是否使用缓存
        settings.setDomStorageEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 0 and 100 hide the bar, and any value between shows it; at 40 the bar
                // is visible at 40.
                if (newProgress == 0 || newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);
                } else {
                    progress_bar.setVisibility(View.VISIBLE);
                    progress_bar.setProgress(newProgress);
                }
            }
        });
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For "tel:12345" the number after the first colon, "12345", is shown in a confirm
                // dialog. OK opens the dialer with the full URL rather than placing the call.
                // Returning true keeps the WebView from loading the tel URL itself.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel")) {
                    String phoneNum = url.substring(url.indexOf(':') + 1);
                    new AlertDialog.Builder(view.getContext()).setTitle("拨打客服电话").setMessage(phoneNum).setPositiveButton("确定", (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        view.getContext().startActivity(intent);
                    }).setNegativeButton("取消", (DialogInterface.OnClickListener) (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
                    return true;
                } else {
                    // Any other link is loaded in this same WebView, and returning true stops the
                    // system from also handling it.
                    view.loadUrl(url);
                    return true;
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older callback is the one that shows the retry page.
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadErrorPage(view, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The base WebViewClient passes main-frame errors from this newer callback on to
                // the older one, so such errors still reach loadErrorPage.
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * When true, leaving the page checks the account through the SDK before closing; only
     * loadURL(url, flag) sets it.
     */
    public boolean isUnregister =false;

    /**
     * 加载URL
     *
     * @param url     要加载的链接
     */
    public void loadURL(String url) {
        MyLog.LOGD("load web: " + url);
        web_view.loadUrl(url);
    }

    public void loadURL(String url, boolean flag) {
        MyLog.LOGD("load web: isUnregister" + url);
        isUnregister = flag;
        web_view.loadUrl(url);
    }

    /**
     * The WebView is stopped and destroyed only when the view is removed; a plain detach keeps it
     * so the page can be shown again.
     */
    public void onDetach(boolean removal) {
        super.onDetach(removal);
        if (removal) {
            web_view.stopLoading();
            web_view.destroy();
        }
    }

    public void onClick(View v) {
        int id = v.getId();

        // Inside a WebViewActivity the WebView is destroyed and the activity finished. Otherwise
        // the view is popped, after the account check when isUnregister is set.
        if (id == R.id.iv_back) {
            if (act instanceof WebViewActivity) {
                web_view.stopLoading();
                web_view.destroy();
                act.finish();
            } else {
                if (isUnregister){
                    SDK.getAuthentication().getUserInfo(new SDKNetRequestCallback<UserProfile>() {

                        @Override
                        public void onResult(int errorCode, String errorMsg, UserProfile result) {
                            // The page is popped on code 200 and on network or IO errors. Any
                            // other code sends a login-user-changed event, shows a toast and logs
                            // out.
                            if (errorCode == 200 || errorCode == NetRequestObserver.NET_WORK_ERROR || errorCode == NetRequestObserver.IO_ERROR){
                                act.getPVC().pop();
                            }else {
                                EventHandler.notifyEvent(AppEventHandler.Events.onLoginUserChanged);
                                Utils.toast(R.string.txt_unregister_over);
                                LoginUser.logout(false);
                            }
                        }
                    });
                }else {
                    act.getPVC().pop();
                }
            }
            return;
        } else {
            // Any other view id is passed to onClick(int, View), which does nothing here.
            onClick(id, v);
        }
    }

    public void loadErrorPage(WebView webView, String url) {
        // The link points at the failing URL, so tapping it retries that page. Loading about:blank
        // first replaces the failed page, then the HTML is loaded with no base URL and the view is
        // redrawn.
        if (webView != null) {
            // the failing URL is escaped before it goes into the href attribute
            String safeUrl = url == null ? null : TextUtils.htmlEncode(url);
            String errorHtml =
                    "<html><body><div style=\"text-align:center\"" + ";"
                            + "width=\"100%\"><a href=\""
                            + safeUrl
                            + "\"" + ">" + "网络错误，请点击重试 </a></div></body></html>";
            webView.loadUrl("about:blank");
            webView.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
            webView.invalidate();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isUnregister){
            SDK.getAuthentication().getUserInfo(new SDKNetRequestCallback<UserProfile>() {

                @Override
                public void onResult(int errorCode, String errorMsg, UserProfile result) {
                    if (errorCode != 200){
                        EventHandler.notifyEvent(AppEventHandler.Events.onLoginUserChanged);
                        Utils.toast(R.string.txt_unregister_over);
                        LoginUser.logout(false);
                    }else {
                        act.getPVC().pop();
                    }
                }
            });
        }else {
            act.getPVC().pop();
        }
        return true;
    }
}
