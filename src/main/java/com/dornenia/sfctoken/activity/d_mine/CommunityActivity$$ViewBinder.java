/*
 * Wires CommunityActivity's header image, three text views, list view and empty-state image to
 * their ids. A click on the header calls onViewClicked through a debouncing listener, so quick
 * repeated taps are not all delivered. unbind nulls every one of the six fields so the activity
 * stops holding its views.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class CommunityActivity$$ViewBinder<T extends CommunityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_community_header, "field 'acCommunityHeader' and method 'onViewClicked'");
    target.acCommunityHeader = finder.castView(view, R.id.ac_community_header, "field 'acCommunityHeader'");
    // The listener goes on the header view found just above, before the view variable is reused
    // for the next id. Of all the bound views, only the header reacts to clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ac_community_tv_one, "field 'acCommunityTvOne'");
    target.acCommunityTvOne = finder.castView(view, R.id.ac_community_tv_one, "field 'acCommunityTvOne'");
    view = finder.findRequiredView(source, R.id.ac_community_tv_two, "field 'acCommunityTvTwo'");
    target.acCommunityTvTwo = finder.castView(view, R.id.ac_community_tv_two, "field 'acCommunityTvTwo'");
    view = finder.findRequiredView(source, R.id.ac_community_tv_three, "field 'acCommunityTvThree'");
    target.acCommunityTvThree = finder.castView(view, R.id.ac_community_tv_three, "field 'acCommunityTvThree'");
    view = finder.findRequiredView(source, R.id.ac_community_xrv, "field 'acCommunityXrv'");
    target.acCommunityXrv = finder.castView(view, R.id.ac_community_xrv, "field 'acCommunityXrv'");
    view = finder.findRequiredView(source, R.id.ac_community_iv_empty, "field 'acCommunityIvEmpty'");
    target.acCommunityIvEmpty = finder.castView(view, R.id.ac_community_iv_empty, "field 'acCommunityIvEmpty'");
  }

  @Override public void unbind(T target) {
    target.acCommunityHeader = null;
    target.acCommunityTvOne = null;
    target.acCommunityTvTwo = null;
    target.acCommunityTvThree = null;
    target.acCommunityXrv = null;
    target.acCommunityIvEmpty = null;
  }
}
