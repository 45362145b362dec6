package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.webview.QstWebView;

public class AgreementActivity extends QSTBaseActivity {
    private String url;

    @Bind(R.id.webView)
    protected QstWebView webView;

    private String title;

    @Override
    public  void handleContentView(View view){
        super.handleContentView(view);
        Intent intent=getIntent();
        if (intent!=null){
            title=intent.getStringExtra("title");
            url=intent.getStringExtra("url")+"";
        }
        if (!url.startsWith("file:///android_asset/")
                && !url.startsWith("http://")
                && !url.startsWith("https://")){
            url="http://"+url;
        }
        setLeftTitle(title, R.color.textColorBlack,17);
        setLeftIcon(R.drawable.back);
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

        // Binding has to happen before webView.loadURL below, because the field is null until
        // then.
        ButterKnife.bind(this);
            CookieSyncManager.createInstance(AgreementActivity.this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared and the change synced before the page loads.
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        webView.loadURL(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Runs after super.onDestroy() and only while the field is still set.
            webView.loadURL("about:blank");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agrement;
    }


}
