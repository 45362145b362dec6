/*
 * Binds QrcodeActivity's version text, account text and QR image by id. It also routes clicks on
 * the copy-code and copy-url views to the activity's onClick, which tells them apart by view id.
 * Each click listener is a ButterKnife DebouncingOnClickListener, so a rapid repeat click is
 * dropped.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class QrcodeActivity$$ViewBinder<T extends QrcodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.qrcode_version, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.qrcode_version, "field 'tvVersion'");
        view = finder.findRequiredView(source, R.id.qrcode_account, "field 'tvAccount'");
        target.tvAccount = finder.castView(view, R.id.qrcode_account, "field 'tvAccount'");
        view = finder.findRequiredView(source, R.id.qrcode_codeimage, "field 'ivQrcode'");
        target.ivQrcode = finder.castView(view, R.id.qrcode_codeimage, "field 'ivQrcode'");
        // The click views are not stored in fields; each is looked up only to attach its listener.
        view = finder.findRequiredView(source, R.id.qrcode_copyCode, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.qrcode_copyUrl, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the three fields are cleared; the click listeners stay attached to their views.
        target.tvVersion = null;
        target.tvAccount = null;
        target.ivQrcode = null;
    }
}
