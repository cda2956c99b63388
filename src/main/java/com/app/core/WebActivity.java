/*
 * An in-app browser screen that loads the page passed in the "url" extra into a WebView and can
 * switch into a full-screen custom view. onCreate2 inflates the WebView, installs its settings and
 * the two client objects, attaches it and starts the load. The WebViewClient shows the progress
 * bar while a page loads and shows the close button only when there is history. The
 * WebChromeClient moves the progress bar and swaps the WebView for the page's custom view, calling
 * fullScreen to change window flags, the wake lock, orientation and header visibility. mCustomView
 * is the shared state that onBackPressed and both custom-view callbacks check.
 */
package com.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;

public class WebActivity extends BaseActivity {

    /**
     * The url travels as the "url" extra and is read back in onCreate2.
     */
    public static void start(Context ctx, String url){
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    private TextView tv_close;
    private ProgressBar pb_webview;
    private WebView webview;
    /**
     * Created on the first fullScreen(true) and reused after that; it is released in
     * fullScreen(false) and in onDestroy2.
     */
    private PowerManager.WakeLock mWakeLock;
    private boolean titleAlreadySet = false;
    /**
     * Receives the view passed to onShowCustomView while the WebView is hidden.
     */
    private FrameLayout customViewContainer = null;

    @Override
    protected int getLayoutId() {
        return R.layout.app_webview;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        UI.handleStatusBarCommon(this, false);
        // This is null when the screen is started without the extra; the load below is then
        // skipped.
        String url = getIntent().getStringExtra("url");
        System.out.println("WebActivity尝试加载："+url);

        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setVisibility(View.GONE);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webview);
        customViewContainer = findViewById(R.id.customViewContainer);

        // The view is inflated with no parent. Settings and clients are installed before it is
        // attached and before loadUrl, so the first load already uses them.
        webview = ((WebView)LayoutInflater.from(this).inflate(R.layout.app_view_webview, null));
        initWebViewSetting();

        ((ViewGroup) findViewById(R.id.webview_layout)).addView(webview);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Lang.isNotEmpty(url)) {
            HashMap<String, String> extraHeaders = new HashMap<>();
            if(!(url.startsWith("http")||url.startsWith("file"))){
                url = "http://" + url;
            }
            // The header map is empty, so the request carries no extra headers.
            webview.loadUrl(url, extraHeaders);
        }

        // The header's back button goes through onBackPressed, so it follows the same
        // history-then-custom-view order.
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onPageVisibleChanged(boolean isVisibleToUser, boolean firstVisibleToUser, @Nullable Bundle savedInstanceState) {

    }

    protected WebView getWebview() {
        return webview;
    }

    /**
     * Joins the text of every non-greedy <title>…</title> match, in order, and then strips the
     * tags. Example: "<title>A</title>x<title>B</title>" gives "AB". With no match it returns "".
     * Because "." does not match line breaks, a title that spans lines is not found.
     */
    public String getTitle(String text) {
        List<String> list = new ArrayList<String>();
        Pattern p = Pattern.compile("<title>.*?</title>");
        Matcher m = p.matcher(text);
        while (m.find()) {
            list.add(m.group());
        }
        String description = "";
        for (int i = 0; i < list.size(); ++i) {
            description += list.get(i);
        }
        return outTag(description);
    }

    /**
     * Removes each "<…>" run, matching as little as possible each time. Example: "<b>x</b>" gives
     * "x".
     */
    public String outTag(String text) {
        return text.replaceAll("<.*?>", "");
    }

    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return;
        }
        if (mCustomView != null) {
            myWebChromeClient.onHideCustomView();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Created when the activity is constructed, so the client already exists when
     * initWebViewSetting installs it.
     */
    WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses the default handling, which returns false, so the WebView loads the link
            // itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pb_webview.setVisibility(View.VISIBLE);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb_webview.setVisibility(View.GONE);
            // The close button appears only when back would move through history, so the user
            // still has a one-tap way to leave.
            if (canGoBack()) {
                showCloseButton();
            } else {
                hideCloseButton();
            }
            if (!titleAlreadySet) {
                titleAlreadySet = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, so that resource is not loaded.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // getDescription needs API 23, hence the check. Concatenating with "" turns the
            // CharSequence into a String.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Toaster.toastShort(error.getDescription() + "");
            }
        }
    };

    WebChromeClient myWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100.
            pb_webview.setProgress(newProgress);// 设置进度值
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored; the call goes to the two-argument form, and
            // fullScreen sets the orientation.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one custom view is allowed at a time. A second request is dismissed at once
            // through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The window goes full screen before the WebView is hidden and the custom view is
            // added. The callback is stored for onHideCustomView.
            fullScreen(true);
            mCustomView = view;
            webview.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // When no custom view is shown, this returns early, so a repeated hide does nothing.
            if (mCustomView == null) {
                return;
            }
            fullScreen(false);
            webview.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            customViewContainer.removeView(mCustomView);
            // Tells the WebView that its view is gone. Clearing mCustomView afterwards lets the
            // next back press fall through.
            customViewCallback.onCustomViewHidden();
            mCustomView = null;
        }
    };

    public void initWebViewSetting() {

        if (Build.VERSION.SDK_INT >= 12) {
            CookieManager.setAcceptFileSchemeCookies(true);
        }

        // Remote debugging of page contents is turned on only in debug builds on API 19 and later.
        if (AppCore.isDebug() && Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(AppCore.isDebug());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        webview.setWebViewClient(myWebViewClient);
        webview.setWebChromeClient(myWebChromeClient);

        webview.setHorizontalScrollBarEnabled(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        // The default user agent is kept and fixed tokens are appended to it.
        String userAgent = webview.getSettings().getUserAgentString() + " NewsApp/2.0 Rong/2.0 NetType/ news/2.0 ";

        webview.getSettings().setJavaScriptEnabled(true); //设置webView可以运行js
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setUserAgentString(userAgent);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setUseWideViewPort(true);// 是否支持HTML的“viewport”标签或者使用wide viewport
        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setDatabaseEnabled(true);
        // 开启文件访问
        webview.getSettings().setAllowFileAccess(true);
        //开启位置访问
        webview.getSettings().setGeolocationEnabled(true);
        //禁止使用http和https混合加载模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        }
        // Methods marked @JavascriptInterface on this activity, such as testt, become callable
        // from page scripts as window.Android.
        webview.addJavascriptInterface(this, "Android");
    }

    public boolean canGoBack() {
        return webview.canGoBack();
    }

    public void goBack() {
        webview.goBack();
    }

    public void hideCloseButton() {
        tv_close.setVisibility(View.GONE);
    }

    public void showCloseButton() {
        tv_close.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the last argument passed to fullScreen.
     */
    private boolean fullState;

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding pause and resume lets the WebView pause and resume its own work along with
        // the activity.
        if (webview != null) {
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    /**
     * Entering full screen hides the status bar and header, forces landscape and holds a dim wake
     * lock. Leaving reverses each of these and forces portrait.
     */
    private void fullScreen(boolean enable) {
        this.fullState = enable;
        if (enable) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the custom view is
                // shown. The tag is the class's simple name.
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getSimpleName());// 得到新的唤醒锁
            }
            try {
                // isHeld is checked so that repeated enables do not acquire the counted lock more
                // than once.
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();// 获取唤醒锁
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Only the fullscreen bit is cleared; all other window flags are kept.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            if (mWakeLock != null) {
                try {
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();// 释放唤醒锁
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Leaving full screen always sets portrait, whatever the orientation was before.
        setRequestedOrientation(enable ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toaster.toastShort(enable ? "进入全屏" : "退出全屏");
        findViewById(R.id.header).setVisibility(enable?View.GONE:View.VISIBLE);
    }

    @JavascriptInterface
    public void testt(){
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Releases the lock if the screen is torn down while a custom view is still shown.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (webview != null) {
            // The WebView is detached from its parent first, then loads a blank page, has its
            // child views removed, and is destroyed last.
            ViewGroup vp = (ViewGroup) webview.getParent();
            if (vp != null) {
                vp.removeView(webview);
            }
            //1.加载⼀个空⽩的页⾯
            webview.loadUrl("about:blank");

            //2.移除所有View
            webview.removeAllViews();

            //3.销毁
            webview.destroy();
        }
    }

    /**
     * Non-null exactly while a custom view is on screen.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;
}
