/*
 * Wires the registration screen's views into a RegistActivity. bind looks up each required view in
 * source by id, casts it, stores it in the matching target field, and makes four views forward
 * clicks to target.onClick. unbind clears the nine stored fields so the activity no longer holds
 * the views. bind must run before the activity touches any of those fields, which RegistActivity
 * does by calling ButterKnife.bind in handleContentView.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id, so a renamed or removed id shows up at bind time rather than as a null field later.
        view = (View) finder.findRequiredView(source, R.id.register_tvCountry, "field 'tvCountry'");
        target.tvCountry = (TextView) finder.castView(view, R.id.register_tvCountry, "field 'tvCountry'");
        view = (View) finder.findRequiredView(source, R.id.register_etUsername, "field 'etUsername'");
        target.etUsername = (EditText) finder.castView(view, R.id.register_etUsername, "field 'etUsername'");
        view = (View) finder.findRequiredView(source, R.id.register_etPhone, "field 'etPhone'");
        target.etPhone = (EditText) finder.castView(view, R.id.register_etPhone, "field 'etPhone'");
        // This view is both stored and clickable, so its description names the field and the
        // method; the listener set below goes on view, which still points at it.
        view = (View) finder.findRequiredView(source, R.id.register_tvGetVerifyCode, "field 'tvGetVerifyCode' and method 'onClick'");
        target.tvGetVerifyCode = (TextView) finder.castView(view, R.id.register_tvGetVerifyCode, "field 'tvGetVerifyCode'");
        // Each listener is a DebouncingOnClickListener, which filters rapid repeated clicks before
        // forwarding to the single onClick that switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register_etVerifyCode, "field 'etVerifyCode'");
        target.etVerifyCode = (EditText) finder.castView(view, R.id.register_etVerifyCode, "field 'etVerifyCode'");
        view = (View) finder.findRequiredView(source, R.id.register_etLoginPsw, "field 'etLoginPsw'");
        target.etLoginPsw = (EditText) finder.castView(view, R.id.register_etLoginPsw, "field 'etLoginPsw'");
        view = (View) finder.findRequiredView(source, R.id.register_etLoginPswConfirm, "field 'etLoginPswConfirm'");
        target.etLoginPswConfirm = (EditText) finder.castView(view, R.id.register_etLoginPswConfirm, "field 'etLoginPswConfirm'");
        view = (View) finder.findRequiredView(source, R.id.register_etInviteCode, "field 'etInviteCode'");
        target.etInviteCode = (EditText) finder.castView(view, R.id.register_etInviteCode, "field 'etInviteCode'");
        view = (View) finder.findRequiredView(source, R.id.ac_register_fl_scan, "field 'acRegisterFlScan' and method 'onClick'");
        target.acRegisterFlScan = (FrameLayout) finder.castView(view, R.id.ac_register_fl_scan, "field 'acRegisterFlScan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The country container and the register button only get click handlers; no field holds
        // them, so unbind has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.register_countryContainer, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.register_tvRegister, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners stay on the views and keep a reference
        // to target through the captured variable.
        target.tvCountry = null;
        target.etUsername = null;
        target.etPhone = null;
        target.tvGetVerifyCode = null;
        target.etVerifyCode = null;
        target.etLoginPsw = null;
        target.etLoginPswConfirm = null;
        target.etInviteCode = null;
        target.acRegisterFlScan = null;
    }
}
