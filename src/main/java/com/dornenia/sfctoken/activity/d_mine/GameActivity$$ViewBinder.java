/*
 * Connects a GameActivity's view fields to the views in its layout. bind looks up four required
 * views by id from the source and casts each into the matching field of the target. unbind sets
 * those same four fields back to null.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;
import com.youth.banner.Banner;

public class GameActivity$$ViewBinder<T extends GameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids stops binding with the quoted
    // field name in the error.
    view = finder.findRequiredView(source, R.id.ac_game_banner, "field 'acGameBanner'");
    target.acGameBanner = finder.castView(view, R.id.ac_game_banner, "field 'acGameBanner'");
    view = finder.findRequiredView(source, R.id.acgame_xrv_one, "field 'acgameXrvOne'");
    target.acgameXrvOne = finder.castView(view, R.id.acgame_xrv_one, "field 'acgameXrvOne'");
    view = finder.findRequiredView(source, R.id.acgame_xrv_two, "field 'acgameXrvTwo'");
    target.acgameXrvTwo = finder.castView(view, R.id.acgame_xrv_two, "field 'acgameXrvTwo'");
    view = finder.findRequiredView(source, R.id.ac_game_tv_title, "field 'acGameTvTitle'");
    target.acGameTvTitle = finder.castView(view, R.id.ac_game_tv_title, "field 'acGameTvTitle'");
  }

  @Override
  public void unbind(T target) {
    target.acGameBanner = null;
    target.acgameXrvOne = null;
    target.acgameXrvTwo = null;
    target.acGameTvTitle = null;
  }
}
