/*
 * Fills the four view fields of a trade row holder from the row layout and clears them again. bind
 * looks up each required view by ID in the source view, fails with the given field description if
 * one is missing, and casts it to the field's type. unbind sets the same four fields back to null,
 * so the holder no longer keeps the views.
 */
package com.dornenia.sfctoken.activity.a_wallet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class FragCoinTradeAdapter$FragCoinHolder$$ViewBinder<T extends FragCoinTradeAdapter.FragCoinHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frag_coin_item_iv, "field 'fragCoinItemIv'");
    target.fragCoinItemIv = finder.castView(view, R.id.frag_coin_item_iv, "field 'fragCoinItemIv'");
    view = finder.findRequiredView(source, R.id.frag_coin_item_name, "field 'fragCoinItemName'");
    target.fragCoinItemName = finder.castView(view, R.id.frag_coin_item_name, "field 'fragCoinItemName'");
    view = finder.findRequiredView(source, R.id.frag_coin_item_time, "field 'fragCoinItemTime'");
    target.fragCoinItemTime = finder.castView(view, R.id.frag_coin_item_time, "field 'fragCoinItemTime'");
    view = finder.findRequiredView(source, R.id.frag_coin_item_count, "field 'fragCoinItemCount'");
    target.fragCoinItemCount = finder.castView(view, R.id.frag_coin_item_count, "field 'fragCoinItemCount'");
  }

  @Override
  public void unbind(T target) {
    target.fragCoinItemIv = null;
    target.fragCoinItemName = null;
    target.fragCoinItemTime = null;
    target.fragCoinItemCount = null;
  }
}
