/*
 * Connects each view field of a CoinListActivity to the view with the matching resource ID, found
 * through the Finder inside the given source, and clears those fields again later. bind looks up
 * every required view, casts it to the field's type and stores it on the target. The search view
 * also gets a debounced click listener that calls the activity's onViewClicked. unbind sets all
 * six fields back to null, so the activity must not use them after that until bind runs again.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class CoinListActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.CoinListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and is used in the error the finder reports when no
    // view with this ID exists in the source.
    view = finder.findRequiredView(source, R.id.coinList_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.coinList_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.coinlist_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.coinlist_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.coinList_inputTxt, "field 'etInputTxt'");
    target.etInputTxt = finder.castView(view, R.id.coinList_inputTxt, "field 'etInputTxt'");
    view = finder.findRequiredView(source, R.id.ac_coin_list_search, "field 'acCoinListSearch' and method 'onViewClicked'");
    target.acCoinListSearch = finder.castView(view, R.id.ac_coin_list_search, "field 'acCoinListSearch'");
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ac_coin_list_all, "field 'acCoinListAll'");
    target.acCoinListAll = finder.castView(view, R.id.ac_coin_list_all, "field 'acCoinListAll'");
    view = finder.findRequiredView(source, R.id.ac_coin_list_iv, "field 'acCoinListIv'");
    target.acCoinListIv = finder.castView(view, R.id.ac_coin_list_iv, "field 'acCoinListIv'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be freed with the activity's layout; every field set
    // in bind is cleared here.
    target.recyclerView = null;
    target.tvCancel = null;
    target.etInputTxt = null;
    target.acCoinListSearch = null;
    target.acCoinListAll = null;
    target.acCoinListIv = null;
  }
}
