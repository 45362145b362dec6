/*
 * Binds the five views of a community list row to the MineCommuitHolder fields by id: a circular
 * avatar image and four text views, each cast to the field's declared type. unbind sets the same
 * five fields back to null.
 */
package com.dornenia.sfctoken.activity.d_mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineCommuitAdapter$MineCommuitHolder$$ViewBinder<T extends MineCommuitAdapter.MineCommuitHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and the first id absent from the row layout stops binding with an
   * exception that names its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ac_community_item_header, "field 'acCommunityItemHeader'");
    // castView must find a CircleImageView here, matching the holder's field type, or binding
    // fails.
    target.acCommunityItemHeader = finder.castView(view, R.id.ac_community_item_header, "field 'acCommunityItemHeader'");
    view = finder.findRequiredView(source, R.id.ac_community_item_zero, "field 'acCommunityItemZero'");
    target.acCommunityItemZero = finder.castView(view, R.id.ac_community_item_zero, "field 'acCommunityItemZero'");
    view = finder.findRequiredView(source, R.id.ac_community_item_one, "field 'acCommunityItemOne'");
    target.acCommunityItemOne = finder.castView(view, R.id.ac_community_item_one, "field 'acCommunityItemOne'");
    view = finder.findRequiredView(source, R.id.ac_community_item_two, "field 'acCommunityItemTwo'");
    target.acCommunityItemTwo = finder.castView(view, R.id.ac_community_item_two, "field 'acCommunityItemTwo'");
    view = finder.findRequiredView(source, R.id.ac_community_item_three, "field 'acCommunityItemThree'");
    target.acCommunityItemThree = finder.castView(view, R.id.ac_community_item_three, "field 'acCommunityItemThree'");
  }

  /**
   * After this the holder's views cannot be used until they are bound again.
   */
  @Override public void unbind(T target) {
    target.acCommunityItemHeader = null;
    target.acCommunityItemZero = null;
    target.acCommunityItemOne = null;
    target.acCommunityItemTwo = null;
    target.acCommunityItemThree = null;
  }
}
