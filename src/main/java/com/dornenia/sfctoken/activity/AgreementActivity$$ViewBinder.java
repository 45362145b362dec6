/*
 * Binds AgreementActivity's QstWebView field from the required view with id webView, and unbind
 * sets it back to null.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;
import com.dornenia.webview.QstWebView;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {

    @Override

    public void bind(ButterKnife.Finder finder, final T activity, Object source) {
        activity.webView = (QstWebView) finder.castView((View)
                finder.findRequiredView(source, R.id.webView, "field 'webView'"),
                R.id.webView, "field 'webView'");
    }

    @Override
    public void unbind(T activity) {
        activity.webView = null;
    }
}
