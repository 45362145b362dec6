/*
 * Displays a web page whose link and title arrive as intent extras, as GameActivity sends them on
 * game taps. handleContentView binds views and, through createSlidingMenu, reads the extras and
 * sets the title and back button. Each onResume reconfigures the WebView, copies the app's HTTP
 * cookies into the WebView cookie store and loads the link again, so the page reloads whenever the
 * screen returns to the foreground. The progress bar is hidden once a page finishes loading.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.net.ApiClient;

import java.util.List;

import okhttp3.Cookie;

public class WebShowActivity extends MyBaseActivity {
    @Bind(R.id.ac_web_show_wb)
    WebView acWebShowWb;
    @Bind(R.id.ac_web_show_pb)
    ProgressBar acWebShowPb;
    /**
     * Holds the link extra read in createSlidingMenu, which configWebView loads on each onResume.
     */
    private String url;

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        createSlidingMenu();
    }

    public void createSlidingMenu() {
        Intent intent = getIntent();
        // Missing extras give a null link and title, and a null title is passed as is to the
        // navigation bar.
        url = intent.getStringExtra("link");
        String title = intent.getStringExtra("title");
        setLeftIcon(R.drawable.back);
        setLeftTitle(title, R.color.textColorBlack,17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        configWebView();
    }

    private void configWebView() {
        WebSettings settings = acWebShowWb.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);

        settings.setDomStorageEnabled(true);
        // The app cache limit is 8 MiB: 1024 × 1024 × 8 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(1024*1024*8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);

        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);

        // The URL string is appended once onto the default user agent, with no separator.
        String uaSuffix = System.getProperty("sfc.files.url", "https://www.token-portal.example/") + "scf/";
        // The endsWith check stops repeated onResume calls from appending the suffix again.
        if (!settings.getUserAgentString().endsWith(uaSuffix)) {
            settings.setUserAgentString(settings.getUserAgentString() + uaSuffix);
        }

        // applyWebSettings repeats the DOM storage, app cache and cache path settings, and also
        // turns on the database.
        applyWebSettings(settings);

        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);
        acWebShowWb.setWebChromeClient(webChromeClient);
        acWebShowWb.setWebViewClient(webViewClient);

        //同步cookie
        syncCookies(this, System.getProperty("sfc.files.url", "https://www.token-portal.example/") + "scf/");
        acWebShowWb.loadUrl(url);
    }
    /**
     * Keeps navigation inside this WebView: every link is loaded here and reported as handled.
     */
    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden on the first finished page and never shown again, so later
            // navigations show no progress.
            acWebShowPb.setVisibility(View.GONE);
        }
    };

    /**
     * onCreateWindow hands back this same WebView through the transport, so a requested new window
     * loads into the current view.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    /**
     * Copies every cookie in ApiClient's cookie store into the WebView CookieManager under the
     * given URL, as name=value only, so domain, path and expiry attributes are not carried over.
     * The cookies are then persisted with flush on Lollipop and later, or with
     * CookieSyncManager.sync on earlier versions.
     */
    public void syncCookies(Context context, String url) {
        // 如果想要让JS可以获取cookie ， 就需要在这里手动设置 。
        List<Cookie> cookies = ApiClient.cookieStore.getCookies();

        // createInstance must run before CookieSyncManager.getInstance on the pre-Lollipop path
        // below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the app cookies are set for the given URL.
        cookieManager.removeSessionCookie();// 移除
        for (Cookie ck : cookies) {
            cookieManager.setCookie(url, ck.name() + "=" + ck.value());// 指定要修改的cookies
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private void applyWebSettings(WebSettings settings){
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        String cacheDirPath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_show;

    }

}
