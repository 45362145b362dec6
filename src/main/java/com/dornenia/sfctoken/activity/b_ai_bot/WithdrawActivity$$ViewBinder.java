/*
 * Wires the withdraw screen's views into a WithdrawActivity. bind finds each required view by its
 * resource id in the given source, casts it to the field's type and stores it on the target. For
 * the back button, wallet chooser, coin switcher and confirm button, it also installs a click
 * listener that forwards to the target's single onViewClicked handler. unbind clears the same
 * nineteen fields, so bind must run before any code reads them, and after unbind they are null
 * again.
 */
package com.dornenia.sfctoken.activity.b_ai_bot;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

/**
 * Generic over T, so any subclass of WithdrawActivity binds through this same code.
 */
public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, using the description string in its error, when the id is missing
    // from the layout. A layout without walletPage_title therefore stops binding here instead of
    // leaving a null field behind.
    target.walletPageTitle = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_title, "field 'walletPageTitle'"), R.id.walletPage_title, "field 'walletPageTitle'");
    // This view needs both a field and a listener, so it is kept in the local variable. The same
    // variable is reused below for each clickable view.
    View view = (View) finder.findRequiredView(source, R.id.walletPage_back, "field 'walletPageBack' and method 'onViewClicked'");
    target.walletPageBack = finder.castView(view, R.id.walletPage_back, "field 'walletPageBack'");
    // ButterKnife's debouncing listener ignores a click that comes right after another, so a quick
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views go to this one handler, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.profitRecordContainer = finder.castView((View) finder.findRequiredView(source, R.id.profitRecord_container, "field 'profitRecordContainer'"), R.id.profitRecord_container, "field 'profitRecordContainer'");
    target.walletPageWIcon = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_wIcon, "field 'walletPageWIcon'"), R.id.walletPage_wIcon, "field 'walletPageWIcon'");
    target.walletPageWName = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_wName, "field 'walletPageWName'"), R.id.walletPage_wName, "field 'walletPageWName'");
    target.walletPageChooseName = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_chooseName, "field 'walletPageChooseName'"), R.id.walletPage_chooseName, "field 'walletPageChooseName'");
    // Reassigning view before the next setOnClickListener makes that listener attach to the wallet
    // chooser rather than to the back button.
    view = (View) finder.findRequiredView(source, R.id.walletPage_walletChoice, "field 'walletPageWalletChoice' and method 'onViewClicked'");
    target.walletPageWalletChoice = finder.castView(view, R.id.walletPage_walletChoice, "field 'walletPageWalletChoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.acAiPageText = finder.castView((View) finder.findRequiredView(source, R.id.ac_ai_page_text, "field 'acAiPageText'"), R.id.ac_ai_page_text, "field 'acAiPageText'");
    target.walletPageWalletBalance = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_walletBalance, "field 'walletPageWalletBalance'"), R.id.walletPage_walletBalance, "field 'walletPageWalletBalance'");
    target.walletPageTranstionType = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_transtionType, "field 'walletPageTranstionType'"), R.id.walletPage_transtionType, "field 'walletPageTranstionType'");
    target.walletPageTranstionCount = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_transtionCount, "field 'walletPageTranstionCount'"), R.id.walletPage_transtionCount, "field 'walletPageTranstionCount'");
    target.walletPageTranstionAmount = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_transtionAmount, "field 'walletPageTranstionAmount'"), R.id.walletPage_transtionAmount, "field 'walletPageTranstionAmount'");
    target.walletPageOtherTip = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_otherTip, "field 'walletPageOtherTip'"), R.id.walletPage_otherTip, "field 'walletPageOtherTip'");
    target.mIvChangeCoinImage = finder.castView((View) finder.findRequiredView(source, R.id.mIv_change_coin_image, "field 'mIvChangeCoinImage'"), R.id.mIv_change_coin_image, "field 'mIvChangeCoinImage'");
    target.mTvChangeCoinName = finder.castView((View) finder.findRequiredView(source, R.id.mTv_change_coin_name, "field 'mTvChangeCoinName'"), R.id.mTv_change_coin_name, "field 'mTvChangeCoinName'");
    // The coin switcher is the third view that gets both a field and a listener.
    view = (View) finder.findRequiredView(source, R.id.mLl_change_coin, "field 'mLlChangeCoin' and method 'onViewClicked'");
    target.mLlChangeCoin = finder.castView(view, R.id.mLl_change_coin, "field 'mLlChangeCoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.walletPageOtherTipTwo = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_otherTip_two, "field 'walletPageOtherTipTwo'"), R.id.walletPage_otherTip_two, "field 'walletPageOtherTipTwo'");
    // The activity later reads this field's text as the wallet password during validation.
    target.walletPageWalletPassword = finder.castView((View) finder.findRequiredView(source, R.id.walletPage_walletPassword, "field 'walletPageWalletPassword'"), R.id.walletPage_walletPassword, "field 'walletPageWalletPassword'");
    // The confirm button is the last clickable view. Its clicks start validation in the activity.
    view = (View) finder.findRequiredView(source, R.id.walletPage_comfirm, "field 'walletPageComfirm' and method 'onViewClicked'");
    target.walletPageComfirm = finder.castView(view, R.id.walletPage_comfirm, "field 'walletPageComfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops each reference that bind stored. The click listeners set on the views are not removed
    // here; only the activity's fields are cleared.
    target.walletPageTitle = null;
    target.walletPageBack = null;
    target.profitRecordContainer = null;
    target.walletPageWIcon = null;
    target.walletPageWName = null;
    target.walletPageChooseName = null;
    target.walletPageWalletChoice = null;
    target.acAiPageText = null;
    target.walletPageWalletBalance = null;
    target.walletPageTranstionType = null;
    target.walletPageTranstionCount = null;
    target.walletPageTranstionAmount = null;
    target.walletPageOtherTip = null;
    target.mIvChangeCoinImage = null;
    target.mTvChangeCoinName = null;
    target.mLlChangeCoin = null;
    target.walletPageOtherTipTwo = null;
    target.walletPageWalletPassword = null;
    target.walletPageComfirm = null;
  }
}
