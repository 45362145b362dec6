/*
 * Connects WalletDetailActivity to its inflated layout. bind looks up each view by id in source,
 * casts it into the matching field of the target, and attaches click listeners that forward to the
 * activity's onViewClicked or onClick methods. unbind later clears the nine view fields that bind
 * filled. bind must run before any of those fields is read, and unbind sets the fields to null but
 * leaves the listeners attached to the views.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class WalletDetailActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.WalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView puts the quoted description into its error when the id is missing from
    // source, so every id used here has to exist in the layout. castView then converts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.walletDetil_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.walletDetil_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.walletDetail_header, "field 'ciHeader'");
    target.ciHeader = finder.castView(view, R.id.walletDetail_header, "field 'ciHeader'");
    view = finder.findRequiredView(source, R.id.walletDetail_wName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.walletDetail_wName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.walletDetail_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.walletDetail_address, "field 'tvAddress'");
    // The export-mnemonic row is both a bound field and a click source. Its listener passes the
    // clicked view on, so onViewClicked(View) can choose its branch from the view id.
    view = finder.findRequiredView(source, R.id.walletDetail_exportMnemonic, "field 'walletDetailExportMnemonic' and method 'onViewClicked'");
    target.walletDetailExportMnemonic = finder.castView(view, R.id.walletDetail_exportMnemonic, "field 'walletDetailExportMnemonic'");
    // A DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled on the main loop, so a double tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.walletDetail_note_tv, "field 'walletDetailNoteTv'");
    target.walletDetailNoteTv = finder.castView(view, R.id.walletDetail_note_tv, "field 'walletDetailNoteTv'");
    // The eye icon goes to the no-argument onViewClicked overload, which switches the note between
    // its mask and its real text.
    view = finder.findRequiredView(source, R.id.login_ivPasswordVisible, "field 'loginIvPasswordVisible' and method 'onViewClicked'");
    target.loginIvPasswordVisible = finder.castView(view, R.id.login_ivPasswordVisible, "field 'loginIvPasswordVisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mLlWalletDetailMod, "field 'mLlWalletDetailMod' and method 'onViewClicked'");
    target.mLlWalletDetailMod = finder.castView(view, R.id.mLlWalletDetailMod, "field 'mLlWalletDetailMod'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // No cast is needed here because mLineExportPrikey is declared as a plain View.
    view = finder.findRequiredView(source, R.id.mLineExportPrikey, "field 'mLineExportPrikey'");
    target.mLineExportPrikey = view;
    // The last four views are click sources only and have no field, so unbind has nothing to clear
    // for them. All four call onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.walletDetail_updatePassword, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.walletDetail_exportPrikey, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.walletDetail_exportKeystore, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.walletDetil_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Sets each of the nine fields filled in bind back to null.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ciHeader = null;
    target.tvName = null;
    target.tvAddress = null;
    target.walletDetailExportMnemonic = null;
    target.walletDetailNoteTv = null;
    target.loginIvPasswordVisible = null;
    target.mLlWalletDetailMod = null;
    target.mLineExportPrikey = null;
  }
}
