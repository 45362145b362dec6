/*
 * Connects the three views of a game list row to the GameListHolder fields, looking each up by id
 * in the row view and casting it to the field's type. unbind clears the same three fields.
 */
package com.dornenia.sfctoken.activity.d_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class GameListAdapter$GameListHolder$$ViewBinder<T extends GameListAdapter.GameListHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the field if its id is missing from
   * the row layout, so every id used here must exist there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_game_list_item_iv, "field 'acGameListItemIv'");
    target.acGameListItemIv = finder.castView(view, R.id.ac_game_list_item_iv, "field 'acGameListItemIv'");
    view = finder.findRequiredView(source, R.id.ac_game_list_item_tv, "field 'acGameListItemTv'");
    target.acGameListItemTv = finder.castView(view, R.id.ac_game_list_item_tv, "field 'acGameListItemTv'");
    view = finder.findRequiredView(source, R.id.ac_game_list_item_all, "field 'acGameListItemAll'");
    target.acGameListItemAll = finder.castView(view, R.id.ac_game_list_item_all, "field 'acGameListItemAll'");
  }

  /**
   * Dropping the references lets the row views be released along with the holder.
   */
  @Override public void unbind(T target) {
    target.acGameListItemIv = null;
    target.acGameListItemTv = null;
    target.acGameListItemAll = null;
  }
}
