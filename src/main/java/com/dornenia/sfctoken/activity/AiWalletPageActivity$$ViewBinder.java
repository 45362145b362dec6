/*
 * Connects AiWalletPageActivity's view fields to the views in its layout and sends clicks to its
 * onClick; ButterKnife.bind(this) in the activity reaches this binder. bind looks up each required
 * view by id, checks its type with castView and assigns it to the field. Four views also get a
 * debouncing click listener that forwards to target.onClick, and onClick branches on the view id.
 * unbind undoes only the field assignments.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class AiWalletPageActivity$$ViewBinder<T extends AiWalletPageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is missing from the
        // layout, and castView fails when the view has another type, so layout changes surface
        // here at bind time.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_title, "field 'tvTitle'"), R.id.walletPage_title, "field 'tvTitle'");
        target.ciWalletIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_wIcon, "field 'ciWalletIcon'"), R.id.walletPage_wIcon, "field 'ciWalletIcon'");
        target.tvWalletName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_wName, "field 'tvWalletName'"), R.id.walletPage_wName, "field 'tvWalletName'");
        // view is reused for each view that is both a field and a click target, so the listener
        // lands on the same instance that was just assigned to the field.
        View view = (View) finder.findRequiredView(source, R.id.walletPage_walletChoice, "field 'llWalletChoice' and method 'onClick'");
        target.llWalletChoice = (LinearLayout) finder.castView(view, R.id.walletPage_walletChoice, "field 'llWalletChoice'");
        // DebouncingOnClickListener drops further clicks until the next frame, so a quick double
        // tap on this row reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvWalletBalance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_walletBalance, "field 'tvWalletBalance'"), R.id.walletPage_walletBalance, "field 'tvWalletBalance'");
        target.tvTransType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_transtionType, "field 'tvTransType'"), R.id.walletPage_transtionType, "field 'tvTransType'");
        target.etTransCount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_transtionCount, "field 'etTransCount'"), R.id.walletPage_transtionCount, "field 'etTransCount'");
        target.etTransAmount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_transtionAmount, "field 'etTransAmount'"), R.id.walletPage_transtionAmount, "field 'etTransAmount'");
        target.tvWalletOtherTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_otherTip, "field 'tvWalletOtherTip'"), R.id.walletPage_otherTip, "field 'tvWalletOtherTip'");
        target.etWalletPassword = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_walletPassword, "field 'etWalletPassword'"), R.id.walletPage_walletPassword, "field 'etWalletPassword'");
        view = (View) finder.findRequiredView(source, R.id.walletPage_profitTip, "field 'ivTip' and method 'onClick'");
        target.ivTip = (ImageView) finder.castView(view, R.id.walletPage_profitTip, "field 'ivTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.walletPage_comfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = (TextView) finder.castView(view, R.id.walletPage_comfirm, "field 'tvConfirm'");
        // Debouncing the confirm button keeps a fast double tap from starting two sends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSelectWname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.walletPage_chooseName, "field 'tvSelectWname'"), R.id.walletPage_chooseName, "field 'tvSelectWname'");
        // acAiPageText is bound as a field only; the activity sets its text to the
        // available-balance label for type 1.
        target.acAiPageText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ac_ai_page_text, "field 'acAiPageText'"), R.id.ac_ai_page_text, "field 'acAiPageText'");
        ((View) finder.findRequiredView(source, R.id.walletPage_back, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The back view has no field; this listener is its only binding, and through
                // onClick it finishes the activity.
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls each field set in bind so the activity no longer holds the views; the click listeners
     * stay attached to the view objects themselves.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ciWalletIcon = null;
        target.tvWalletName = null;
        target.llWalletChoice = null;
        target.tvWalletBalance = null;
        target.tvTransType = null;
        target.etTransCount = null;
        target.etTransAmount = null;
        target.tvWalletOtherTip = null;
        target.etWalletPassword = null;
        target.ivTip = null;
        target.tvConfirm = null;
        target.tvSelectWname = null;
        target.acAiPageText = null;
    }
}
