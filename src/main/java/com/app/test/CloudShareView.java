/*
 * Shows a shared document in a WebView, with a transparent overlay that catches all touches, a tab
 * bar of buttons, a close button for the last page and a small draggable video window. loadUrl
 * builds every child view, so it must run before the setters that touch those views. Touches on
 * the overlay go through the GestureDetector: they are either passed on to the WebView or turned
 * into next/previous page calls that run through WRHandler, and a `scrolling` flag limits how
 * often pages flip. Every gesture or page change schedules a delayed check that asks the page
 * whether it is on its last page and shows or hides the close button. onConfigurationChanged sizes
 * the views for the current orientation, and onLayout reapplies the small window's stored position
 * on each layout pass.
 */
package com.app.test;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.app.TheApp;
import com.app.meeting.NameView;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.melrarix.liteav.meeting.ui.MemberEntity;
import com.melrarix.liteav.utils.PrintStackUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jwenfeng.library.pulltorefresh.util.DisplayUtil;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.util.MyLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class CloudShareView extends ConstraintLayout {

    private static final int GET_JS_STATUS = 100001;
    /**
     * Message code for the last-page check. checkLastPage removes any pending one before sending a
     * new one, so a burst of touches leads to a single check 750 ms after the last of them.
     */
    private static final int CHECK_LAST = 100002;

    /**
     * Uses the main looper and holds this view weakly. It runs page flips, the scroll reset and
     * last-page checks.
     */
    private WRHandler handler;
    /**
     * Replaced on every loadUrl, which destroys the previous instance first.
     */
    private VisibleWebView webView;

    /**
     * The small-window views below are found in the inflated layout inside loadUrl and are null
     * until then; setFocusView and setUserName check clSmallWin for that reason.
     */
    private ConstraintLayout clVideoContainer;
    private AppCompatTextView tvUserName;
    private AppCompatImageView ivRole;
    private AppCompatImageView ivMicStatus;
    private ConstraintLayout clSmallWin;
    private NameView nameViewSmallWin;
    AtomicReference<String> status = new AtomicReference<>();
    CountDownLatch countDownLatch = new CountDownLatch(1);

    private OnWebTouchListener onWebTouchListener;

    private boolean webThumbnailOpen = false;

    /**
     * Message codes handled by WRHandler. They must stay different from CHECK_LAST because all of
     * them share one handler.
     */
    private static final int WEB_CLOUD_SHARE_GO_NEXT = 1;
    private static final int WEB_CLOUD_SHARE_GO_PREV = 2;
    private static final int WEB_CLOUD_SCROLL_RESET = 3;


    /**
     * Measured in loadUrl and used as margins in onConfigurationChanged. Until loadUrl runs they
     * are 0, so an earlier configuration change applies zero margins.
     */
    int statusBarHeight;
    int navigationBarHeight;
    int layoutHeight;

    /**
     * Shown only when the page's checkLast() returns true; it starts out GONE.
     */
    AppCompatTextView cloudShareCloseButton;

    CloudShareTabView cloudShareTabView;

    /**
     * Only sets the background and creates the handler; the child views are built later, in
     * loadUrl.
     */
    public CloudShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(com.qmuiteam.qmui.R.color.qmui_config_color_pure_black);
        init();
    }

    /**
     * Builds a javascript: URL from the number, so setPage(3) runs "window.jumpPage(3)" in the
     * page. The last-page check is scheduled even when there is no WebView yet.
     */
    public void setPage(int page) {

        if (webView != null) {
            webView.loadUrl("javascript:window.jumpPage(" + page + ")");
        }

        checkLastPage();
    }

    public CloudShareView(Context context) {
        this(context, null);
    }

    public CloudShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        handler = new WRHandler(this);
    }

    private String currentUrl;

    /**
     * Rebuilds everything in order: clear the children and destroy the old WebView, measure the
     * bars, create and configure the new WebView, put the touch overlay above it, start loading,
     * anchor the tab view, inflate the small window and close button, apply the orientation sizes,
     * and add the small window last so it is drawn above the rest.
     */
    public void loadUrl(String url) {
        MyLog.LOGD("CloudShare loadUrl = " + url);
        this.removeAllViews();
        if (webView != null) {
            webView.destroy();
        }
        statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(getContext());
        navigationBarHeight = com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(getContext());
        webView = new VisibleWebView(getContext());
        // The id lets the tab view constrain itself to the WebView's top-right corner.
        webView.setId(R.id.cloud_share_web_view_id);
        // Not focusable, so the WebView does not take focus; input reaches it only through the
        // overlay's forwarding.
        webView.setFocusableInTouchMode(false);
        webView.setFocusable(false);
        WebSettings settings = webView.getSettings();
        // 设置支持访问文件
        settings.setAllowFileAccess(true);
        // 设置支持通过URL scheme访问内容
        settings.setAllowContentAccess(true);
        // 不允许从file scheme的URL访问其他的file scheme URL
        settings.setAllowFileAccessFromFileURLs(false);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        // 不允许file scheme的URL访问任意源的内容
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        //兼容https与http混合内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //缩放操作
        settings.setSupportZoom(true); //支持缩放，默认为true。
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //其他细节操作
        settings.setPluginState(WebSettings.PluginState.ON); //支持插件
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.setWebViewClient(new WebViewClient());
        //支持网页音视频自动播放
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setHapticFeedbackEnabled(false);
        // Makes this view's @JavascriptInterface methods (LastPage) callable from the page as the
        // object jsCall.
        webView.addJavascriptInterface(this, "jsCall");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the WebView, so it lies on top and receives every touch first. The gesture
        // detector then decides whether to forward each event to the page or turn it into a page
        // flip.
        touchDispatcher = new View(getContext());
        addView(touchDispatcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchDispatcher.setOnTouchListener((view, motionEvent) -> {
            return gestureDetector.onTouchEvent(motionEvent);
        });

        if (webView != null) {
            webView.loadUrl(url);
        }

        cloudShareTabView = new CloudShareTabView(getContext());
        // 16 dp in pixels, used both as the tab view's margins and as the drag inset for the small
        // window. At density 2.0 this is 32 px.
        int i = (int) timesDensity(16);
        LayoutParams tabLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayoutParams.rightToRight = webView.getId();
        tabLayoutParams.topToTop = webView.getId();
        tabLayoutParams.topMargin = i;
        tabLayoutParams.rightMargin = i;
        cloudShareTabView.setLayoutParams(tabLayoutParams);

        addView(cloudShareTabView);
        cloudShareTabView.tvClose.setOnClickListener(view -> {
            if (onWebTouchListener != null) {
                onWebTouchListener.onCloseFile();
            }
        });
        cloudShareTabView.tvSwitch.setOnClickListener(view -> {
            // Hides the system bars on the activity only if its static reference is still alive,
            // then tells the listener.
            if (MeetingMainActivity.s_ref != null && MeetingMainActivity.s_ref.get() != null) {
                ImmersionBar.with(MeetingMainActivity.s_ref.get()).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }

            if (onWebTouchListener != null) {
                onWebTouchListener.onSwitch();
            }
        });

        cloudShareTabView.tvRefresh.setOnClickListener(view -> {
            if (onWebTouchListener != null) {
                onWebTouchListener.onRefresh();
            }
        });

        View vSmallWin = View.inflate(getContext(), R.layout.view_cloud_share_small_win, null);
        clSmallWin = (ConstraintLayout) vSmallWin;
        clVideoContainer = vSmallWin.findViewById(R.id.video_container);
        tvUserName = vSmallWin.findViewById(R.id.tv_user_name);
        ivRole = vSmallWin.findViewById(R.id.iv_role);
        ivMicStatus = vSmallWin.findViewById(R.id.iv_mic_status);
        nameViewSmallWin = vSmallWin.findViewById(R.id.name_view_small);

        View v1 = View.inflate(getContext(), R.layout.cloud_share_close_bottom, null);
        cloudShareCloseButton = (AppCompatTextView) v1;
        cloudShareCloseButton.setOnClickListener(view -> {
            if (onWebTouchListener != null) {
                onWebTouchListener.onCloseDirect();
            }
        });

        // The four parent constraints center the close button in this view.
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.leftToLeft = ConstraintSet.PARENT_ID;
        bottomParams.rightToRight = ConstraintSet.PARENT_ID;
        bottomParams.topToTop = ConstraintSet.PARENT_ID;
        bottomParams.bottomToBottom = ConstraintSet.PARENT_ID;
        cloudShareCloseButton.setLayoutParams(bottomParams);
        cloudShareCloseButton.setVisibility(GONE);
        addView(cloudShareCloseButton);

        vSmallWin.setVisibility(GONE);
        // 小窗拖动，松手后贴靠左右边缘
        vSmallWin.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    x1 = (int) motionEvent.getRawX();
                    y1 = (int) motionEvent.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    newY = (int) motionEvent.getRawY();
                    newX = (int) motionEvent.getRawX();
                    dY = newY - y1;
                    dX = newX - x1;
                    int top = view.getTop();
                    int left = view.getLeft();


                    // Example: left 40 with a move of -20 gives l = 20. With i = 32 this is
                    // clamped to 32, so the window stops at the inset.
                    float l = left + dX;
                    float t = top + dY;

                    if (l <= i) {
                        l = i;
                    }
                    if (t <= i) {
                        t = i;
                    }

                    float r = l + view.getWidth();
                    float b = t + view.getHeight();

                    // Clamping the right edge moves the left edge back with it, so the width is
                    // kept. If the window does not fit, this clamp is applied after the left one
                    // and wins.
                    if (r >= getWidth() - i) {
                        r = getWidth() - i;
                        l = r - view.getWidth();
                    }

                    if (b >= getHeight() - i) {
                        b = getHeight() - i;
                        t = b - view.getHeight();
                    }

                    // Positioned with layout() directly rather than through layout params; only
                    // currentX and currentY, reapplied in onLayout, keep this position across
                    // later layout passes.
                    view.layout((int) l, (int) t, (int) r, (int) b);
                    // Resetting the reference point after each MOVE makes dX and dY relative to
                    // the previous event rather than to the touch-down.
                    x1 = newX;
                    y1 = newY;

                    currentX = (int) l;
                    currentY = (int) t;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL: {
                    int top = view.getTop();
                    int left = view.getLeft();

                    // Example: view width 1080, i = 32, window 180 px wide, released with left =
                    // 600. Since 600 > 540 it snaps right to 1080 - 32 - 180 = 868.
                    if (left <= getWidth() / 2) {
                        view.layout(i, top, i + view.getWidth(), top + view.getHeight());
                        currentX = i;
                    } else {
                        view.layout(getWidth() - i - view.getWidth(), top, getWidth() - i, top + view.getHeight());
                        currentX = getWidth() - i - view.getWidth();

                    }
                    currentY = top;
                    break;
                }
            }
            // Consumes every event, so drags on the small window never reach the gesture overlay
            // below it.
            return true;
        });
        // Applies the orientation sizes now. Its small-window step is posted, so it runs after the
        // addView that follows and can read the window's layout params.
        onConfigurationChanged(getContext().getResources().getConfiguration());
        addView(vSmallWin);
    }

    /**
     * The page can call this as jsCall.LastPage(n); it only logs the number.
     */
    @JavascriptInterface
    public void LastPage(int page) {
        Log.e("JavascriptInterface", String.format("LastPage(%d)", page));
    }

    /**
     * Reloads into the existing WebView without rebuilding any views; does nothing before loadUrl.
     */
    public void refreshWebView(String url) {

        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Sets this view's own margins to keep clear of the system bars, then, on the next layout
     * pass, sizes the WebView and overlay together and resizes the small window and moves it to
     * the top-right corner.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LayoutParams cLayoutParams = (LayoutParams) this.getLayoutParams();

        if (cLayoutParams != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                cLayoutParams.topMargin = statusBarHeight;
                cLayoutParams.bottomMargin = navigationBarHeight;
                cLayoutParams.leftMargin = 0;
                cLayoutParams.rightMargin = 0;
            } else {
                // In landscape the larger of the two bar heights is used on both sides. For
                // example, a status bar of 72 and a navigation bar of 126 give 126 left and right.
                cLayoutParams.leftMargin = Math.max(statusBarHeight, navigationBarHeight);
                cLayoutParams.rightMargin = Math.max(statusBarHeight, navigationBarHeight);
                cLayoutParams.topMargin = 0;
                cLayoutParams.bottomMargin = 0;
            }
            this.setLayoutParams(cLayoutParams);
        }

        if (webView != null) {
            ViewTreeObserver vto = webView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so each configuration change resizes the views
                    // only once.
                    webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LayoutParams webLayoutParams = (LayoutParams) webView.getLayoutParams();
                    if (webLayoutParams == null) {
                        webLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    webLayoutParams.width = getWidth();

                    webLayoutParams.topToTop = ConstraintSet.PARENT_ID;
                    webLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //竖屏
                        webLayoutParams.height = (int) (getWidth() * 9.0 / 16.0);
                    } else {
                        webLayoutParams.height = getHeight();
                    }
                    webView.setLayoutParams(webLayoutParams);

                    LayoutParams tLayoutParams = (LayoutParams) cloudShareTabView.getLayoutParams();
                    tLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tLayoutParams.topToTop = webView.getId();
                    tLayoutParams.rightToRight = webView.getId();
                    tLayoutParams.topMargin = (int) timesDensity(16);
                    tLayoutParams.rightMargin = (int) timesDensity(16);
                    cloudShareTabView.setBackgroundResource(R.drawable.bg_cloud_share_tab_view);
                    cloudShareTabView.setLayoutParams(tLayoutParams);

                    // The overlay gets the same size and vertical centering as the WebView, so
                    // gestures are captured over the page area only.
                    LayoutParams dLayoutParams = (LayoutParams) touchDispatcher.getLayoutParams();
                    dLayoutParams.width = webLayoutParams.width;
                    dLayoutParams.height = webLayoutParams.height;
                    dLayoutParams.topToTop = ConstraintSet.PARENT_ID;
                    dLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
                    touchDispatcher.setLayoutParams(dLayoutParams);
                }
            });
        }


        if (tvUserName != null) {
            ViewTreeObserver vto = tvUserName.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tvUserName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 设置尾部省略
                    tvUserName.setEllipsize(TextUtils.TruncateAt.END);
                }
            });
        }


        // Posted so it runs after the current layout pass, when getWidth() returns the real width.
        postDelayed(() -> {
            if (clSmallWin != null) {
                LayoutParams vLayoutParams = (LayoutParams) clSmallWin.getLayoutParams();
                if (vLayoutParams == null) {
                    vLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                int w = getWidth();
                int n_w = 0;
                int n_h = 0;
                // Portrait gives a 90x160 dp window and landscape a 160x90 dp one, matching the
                // screen's shape.
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    n_w = DisplayUtil.dp2Px(getContext(), 90);
                    n_h = DisplayUtil.dp2Px(getContext(), 160);
                } else {
                    n_w = DisplayUtil.dp2Px(getContext(), 160);
                    n_h = DisplayUtil.dp2Px(getContext(), 90);
                }
                vLayoutParams.width = n_w;
                vLayoutParams.height = n_h;
                clSmallWin.setLayoutParams(vLayoutParams);

                if (clVideoContainer != null) {
                    ViewGroup.LayoutParams lp = clVideoContainer.getLayoutParams();
                    if (lp == null) {
                        lp = new ViewGroup.LayoutParams(n_w, n_h);
                    }
                    clVideoContainer.setLayoutParams(lp);

                    // Re-centers an already attached video view in the resized container.
                    if (clVideoContainer.getChildCount() > 0) {
                        View childAt = clVideoContainer.getChildAt(0);
                        if (childAt != null) {
                            LayoutParams videoLayoutParams = (LayoutParams) childAt.getLayoutParams();
                            if (videoLayoutParams == null) {
                                videoLayoutParams = (LayoutParams) new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                            videoLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
                            videoLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                            videoLayoutParams.rightToRight = ConstraintSet.PARENT_ID;
                            videoLayoutParams.topToTop = ConstraintSet.PARENT_ID;
                            childAt.setLayoutParams(videoLayoutParams);
                        }
                    }
                }

                int finalN_w = n_w;
                int finalN_h = n_h;
                // Runs after the new size takes effect and places the window in the top-right
                // corner. Example: w = 1080, margin = 30, width 270 gives left 780 and top 30;
                // storing these in currentX and currentY makes onLayout keep the spot.
                clSmallWin.postDelayed(() -> {
                    currentX = w - margin - finalN_w;
                    currentY = margin;
                    clSmallWin.layout(w - margin - finalN_w, margin, w - margin, margin + finalN_h);
                }, 0);
            }
        }, 0);

    }

    int currentX;
    int currentY;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (clSmallWin != null) {
            clSmallWin.layout(currentX, currentY, currentX + clSmallWin.getWidth(), currentY + clSmallWin.getHeight());
        }

    }

    /**
     * Restarts a 750 ms timer on every call, so only the last call in a quick series runs the
     * check.
     */
    private void checkLastPage() {
        if (handler != null) {
            handler.removeMessages(CHECK_LAST);
            handler.sendEmptyMessageDelayed(CHECK_LAST, 750);
        }
    }

    int x1 = 0;
    int y1 = 0;
    int dX = 0;
    int dY = 0;
    int newX = 0;
    int newY = 0;
    /**
     * Field initializers run after the super constructor, so getContext() is already set here; the
     * value is 10 dp in pixels.
     */
    int margin = DisplayUtil.dp2Px(getContext(), 10);

    /**
     * show toggles the small window and focusCamera toggles the video container. With a video
     * view, show and focusCamera, the view is moved into the container on its next layout pass.
     * With show, the window is also placed top-right. In every other case the container is
     * emptied.
     */
    public void setFocusView(boolean show, boolean focusCamera, View videoView) {
        PrintStackUtil.print("_setFocusView");
        if (clSmallWin == null) {
            Log.d("setFocusView", "-1 .. 0 ");
            return;
        }
        Log.d("setFocusView", "0 .. 0 ");
        clSmallWin.setVisibility(show ? VISIBLE : GONE);
        clVideoContainer.setVisibility(focusCamera ? VISIBLE : GONE);
        if (videoView != null) {
            Log.d("setFocusView", "0 .. 1 ");
            clVideoContainer.removeAllViews();
            if (show) {
                Log.d("setFocusView", "0 .. 5 ");
                try {
                    if (focusCamera) {
                        Log.d("setFocusView", "0 .. 6 ");
                        ViewTreeObserver vto = clVideoContainer.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Log.d("setFocusView", "1 .. 0 " + clVideoContainer);
                                clVideoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // A view can have only one parent, so it is removed from its old
                                // parent before addView, which would otherwise throw.
                                ViewGroup parent = (ViewGroup) videoView.getParent();
                                if (parent != null) {
                                    parent.removeView(videoView);
                                }
                                clVideoContainer.addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                clVideoContainer.setVisibility(VISIBLE);
                            }
                        });
                    }

                    int w = getWidth();
                    int n_w = 0;
                    int n_h = 0;
                    if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //竖屏
                        n_w = DisplayUtil.dp2Px(getContext(), 90);
                        n_h = DisplayUtil.dp2Px(getContext(), 160);
                    } else {
                        n_w = DisplayUtil.dp2Px(getContext(), 160);
                        n_h = DisplayUtil.dp2Px(getContext(), 90);
                    }
                    // This places the window without updating currentX and currentY, so the next
                    // onLayout moves it back to the stored position.
                    clSmallWin.layout(w - margin - n_w, margin, w - margin, margin + n_h);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("setFocusView", "0 .. 7 error ");
                }
            } else {
                Log.d("setFocusView", "0 .. 8 ");
                clVideoContainer.removeAllViews();
            }
        } else {
            Log.d("setFocusView", "0 .. 9 ");
            clVideoContainer.removeAllViews();
        }
    }

    /**
     * Does nothing before loadUrl; setRole is reached only after that check.
     */
    public void setUserName(MemberEntity memberEntity) {
        if (clSmallWin == null) return;
        tvUserName.setText(memberEntity.getUserName());
        nameViewSmallWin.setMember(memberEntity.getUserName(), memberEntity.getUserAvatar(), memberEntity.getUserId());
        setRole(memberEntity.getRoleCode());
    }

    /**
     * Roles 10 and 20 each get their own icon; every other value hides the icon. ivRole exists
     * only after loadUrl.
     */
    public void setRole(int role) {
        switch (role) {
            case 10:
                ivRole.setVisibility(VISIBLE);
                ivRole.setImageResource(R.drawable.ic_coholder);
                break;
            case 20:
                ivRole.setVisibility(VISIBLE);
                ivRole.setImageResource(R.drawable.ic_holder);
                break;
            default:
                ivRole.setVisibility(GONE);
                break;
        }
    }

    /**
     * -1 shows the error icon. Any other value is bucketed as min(10, volume/10 + 1) with integer
     * division: 0 and 9 give 1, 10 gives 2, 95 and 150 give 10. Among negative values, -11 to -19
     * give 0, and -21 or lower fall to the error icon.
     */
    public void setMicStatus(boolean micOn, int volume) {
        if (micOn) {
            if (volume == -1) {
                ivMicStatus.setImageResource(R.drawable.mic_status_error);
            } else {
                volume = Math.min(10, volume/10 + 1);
                switch (volume) {
                    case 0:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_0);
                        break;
                    case 1:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_1);
                        break;
                    case 2:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_2);
                        break;
                    case 3:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_3);
                        break;
                    case 4:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_4);
                        break;
                    case 5:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_5);
                        break;
                    case 6:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_6);
                        break;
                    case 7:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_7);
                        break;
                    case 8:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_8);
                        break;
                    case 9:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_9);
                        break;
                    case 10:
                        ivMicStatus.setImageResource(R.drawable.mic_status_volume_10);
                        break;
                    default:
                        ivMicStatus.setImageResource(R.drawable.mic_status_error);
                        break;
                }
            }
        } else {
            ivMicStatus.setImageResource(R.drawable.mic_status_close);
        }
    }

    /**
     * Loads a blank page before destroying the WebView, empties the video container, drops the
     * listener and removes every child. A later loadUrl builds everything again.
     */
    public void release() {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
        if (clVideoContainer != null) {
            clVideoContainer.removeAllViews();
        }
        onWebTouchListener = null;
        removeAllViews();
    }

    /**
     * Holds the view weakly, so delayed messages do not keep a released view alive. The main
     * looper lets the handler update views directly.
     */
    private static class WRHandler extends Handler {
        WeakReference<CloudShareView> wr;

        public WRHandler(CloudShareView cloudShareView) {
            super(Looper.getMainLooper());
            wr = new WeakReference<>(cloudShareView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (wr == null || wr.get() == null) return;
            switch (msg.what) {
                case WEB_CLOUD_SCROLL_RESET:
                    wr.get().scrollReset();
                    break;
                case WEB_CLOUD_SHARE_GO_NEXT:
                    wr.get().nextPage();
                    break;
                case WEB_CLOUD_SHARE_GO_PREV:
                    wr.get().prevPage();
                    break;
                // evaluateJavascript delivers the result as JSON text. parseBoolean is true only
                // for "true" (ignoring case), so "null", a quoted string or any other value hides
                // the close button.
                case CHECK_LAST:
                    if (wr.get() != null && wr.get().webView != null) {
                        TheApp.main_handler.postDelayed(() -> {
                            if (wr.get().webView != null) {
                                wr.get().webView.evaluateJavascript("javascript:window.checkLast()", (value) -> {
                                    try {
                                        Log.e("checkLastPage", "value = " + value);
                                        boolean isLast = Boolean.parseBoolean(value);
                                        wr.get().cloudShareCloseButton.setVisibility(isLast ? VISIBLE : GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }, 0);
                    }
                    break;
            }
        }
    }

    private boolean scrolling = false;

    /**
     * Always reports the window as visible to WebView, so the page keeps running while the window
     * is hidden.
     */
    public static class VisibleWebView extends WebView {
        public VisibleWebView(@NonNull Context context) {
            super(context);
        }

        public VisibleWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public VisibleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public VisibleWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        // 始终按可见处理，窗口不可见时网页也不暂停
        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(VISIBLE);
        }


    }

    /**
     * Built during field initialization. Down and tap events are forwarded to the WebView so the
     * page sees clicks. A long press is reported as the listener's onClick. A mainly horizontal
     * scroll flips a page. A fling only schedules the last-page check.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            webView.onTouchEvent(e);
            checkLastPage();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            webView.onTouchEvent(e);
            checkLastPage();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            webView.onTouchEvent(e);
            checkLastPage();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            checkLastPage();
            if (onWebTouchListener != null) {
                onWebTouchListener.onClick();
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 纵向滑动交给网页处理，横向滑动翻页
            if (Math.abs(distanceX) - Math.abs(distanceY) < 0) {
                // Vertical scrolls send the gesture's first down event and the current event to
                // the page so it can scroll itself.
                webView.onTouchEvent(e1);
                webView.onTouchEvent(e2);
                checkLastPage();
                return true;
            }

            // A positive distanceX means the finger moved left, which turns to the next page.
            if (distanceX > 0) {
                scrollToNext();
            } else {
                scrollToPrev();
            }
            checkLastPage();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            checkLastPage();
            return true;
        }
    });

    View touchDispatcher;


    /**
     * One swipe produces many onScroll calls. The flag lets only the first through, and it is
     * cleared by WEB_CLOUD_SCROLL_RESET, sent 500 ms after the page call, so a swipe turns about
     * one page.
     */
    private void scrollToNext() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.sendEmptyMessageDelayed(WEB_CLOUD_SHARE_GO_NEXT, 0);
    }

    private void scrollToPrev() {
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.sendEmptyMessageDelayed(WEB_CLOUD_SHARE_GO_PREV, 0);
    }

    /**
     * Sends the page's key handler a "next" key and schedules the flag reset that re-enables
     * swipes. It needs a WebView, so it must run after loadUrl.
     */
    public void nextPage() {
        webView.loadUrl("javascript:window.keydown('next')");
        handler.sendEmptyMessageDelayed(WEB_CLOUD_SCROLL_RESET, 500);
        checkLastPage();
    }

    public void prevPage() {
        webView.loadUrl("javascript:window.keydown('prev')");
        handler.sendEmptyMessageDelayed(WEB_CLOUD_SCROLL_RESET, 500);
        checkLastPage();
    }

    public void scrollReset() {
        scrolling = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Converts dp to pixels, for example 16 at density 3.0 is 48.
     */
    private float timesDensity(float input) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return input * dm.density;
    }

    public void setWebTouchListener(OnWebTouchListener onWebTouchListener) {
        this.onWebTouchListener = onWebTouchListener;
    }

    /**
     * Callbacks for the overlay's long press and for the close, switch, refresh and last-page
     * close buttons.
     */
    public interface OnWebTouchListener {
        void onClick();

        void onCloseFile();

        void onCloseDirect();

        void onSwitch();

        void onRefresh();
    }
}
