/*
 * Attaches six views of the reset screen to the activity's fields and connects two of them to its
 * click handler. bind looks up each view by id in the given source, casts it to the field's widget
 * type and stores it on the target. unbind clears the same six fields. The activity calls
 * ButterKnife.bind when it sets up its content and ButterKnife.unbind in onDestroy, so its code
 * can use these fields only between those two calls.
 */
package com.dornenia.sfctoken.activity.b_ai_bot;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class OneKeyResetActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.b_ai_bot.OneKeyResetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not hand back null for an absent id. It fails with the quoted
    // description, which names the field, so a layout mismatch points straight at the field.
    view = finder.findRequiredView(source, R.id.mTV_reset_balance, "field 'mTVResetBalance'");
    target.mTVResetBalance = (TextView) finder.castView(view, R.id.mTV_reset_balance, "field 'mTVResetBalance'");
    view = finder.findRequiredView(source, R.id.mET_reset_input_count, "field 'mETResetInputCount'");
    target.mETResetInputCount = (EditText) finder.castView(view, R.id.mET_reset_input_count, "field 'mETResetInputCount'");
    view = finder.findRequiredView(source, R.id.mTV_reset_wallet_name, "field 'mTVResetWalletName'");
    target.mTVResetWalletName = (TextView) finder.castView(view, R.id.mTV_reset_wallet_name, "field 'mTVResetWalletName'");
    view = finder.findRequiredView(source, R.id.mLL_reset_wallet_choice, "field 'mLLResetWalletChoice' and method 'onViewClicked'");
    target.mLLResetWalletChoice = (LinearLayout) finder.castView(view, R.id.mLL_reset_wallet_choice, "field 'mLLResetWalletChoice'");
    // The wallet row and the commit button both call the same onViewClicked, which tells them
    // apart by view id. The debouncing listener drops a second tap that arrives right after the
    // first, so one tap cannot start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mET_reset_wallet_password, "field 'mETResetWalletPassword'");
    target.mETResetWalletPassword = (EditText) finder.castView(view, R.id.mET_reset_wallet_password, "field 'mETResetWalletPassword'");
    view = finder.findRequiredView(source, R.id.mTV_reset_commit, "field 'mTVResetCommit' and method 'onViewClicked'");
    target.mTVResetCommit = (TextView) finder.castView(view, R.id.mTV_reset_commit, "field 'mTVResetCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views of a layout that is being
    // torn down.
    target.mTVResetBalance = null;
    target.mETResetInputCount = null;
    target.mTVResetWalletName = null;
    target.mLLResetWalletChoice = null;
    target.mETResetWalletPassword = null;
    target.mTVResetCommit = null;
  }
}
