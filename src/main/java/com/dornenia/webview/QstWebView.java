// Stands in for com.dornenia.webview.QstWebView (the framework's web view; no source in the tree),
// written from its one caller, AgreementActivity: layout constructors and loadURL(String).
package com.dornenia.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView set up for the app's own pages: JavaScript and DOM storage on, pages fitted to the
 * width, and links followed inside the view instead of handing them to a browser.
 */
public class QstWebView extends WebView {

    public QstWebView(Context context) {
        super(context);
        setup();
    }

    public QstWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public QstWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        // Plain file:// pages stay closed; file:///android_asset/ pages load all the same.
        settings.setAllowFileAccess(false);
        // With a client set, followed links load in this view rather than in a browser.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Loads the page; a null or empty address is ignored.
     */
    public void loadURL(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        loadUrl(url);
    }
}
