/*
 * Connects each view field of a CourseDetailActivity to the view with the matching resource ID
 * found through the Finder, and clears those fields again later. bind looks up each required view,
 * casts it to the field's declared type and stores it on the target. Two of the views, the "more
 * materials" text and the pay button, also get debounced click listeners. Both listeners call the
 * same onClick(View) method, which tells them apart by the clicked view's ID. unbind sets all
 * eleven fields back to null, so the activity must not use them until bind runs again.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dornenia.sfctoken.R;

public class CourseDetailActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails through the finder, with this field description in the message, when the
    // layout has no view with the ID.
    view = finder.findRequiredView(source, R.id.courseDetail_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.courseDetail_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.courseDetail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.courseDetail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.courseDetail_teacher, "field 'tvTeacher'");
    target.tvTeacher = finder.castView(view, R.id.courseDetail_teacher, "field 'tvTeacher'");
    view = finder.findRequiredView(source, R.id.courseDetail_free, "field 'tvFree'");
    target.tvFree = finder.castView(view, R.id.courseDetail_free, "field 'tvFree'");
    view = finder.findRequiredView(source, R.id.courseDetail_buycount, "field 'tvBuycount'");
    target.tvBuycount = finder.castView(view, R.id.courseDetail_buycount, "field 'tvBuycount'");
    view = finder.findRequiredView(source, R.id.courseDetail_introduction, "field 'tvIntroduction'");
    target.tvIntroduction = finder.castView(view, R.id.courseDetail_introduction, "field 'tvIntroduction'");
    view = finder.findRequiredView(source, R.id.courseDetail_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.courseDetail_duration, "field 'tvDuration'");
    // One description covers both the field and the click method, because this view feeds both of
    // them.
    view = finder.findRequiredView(source, R.id.courseDetail_tvMoreMaterial, "field 'tvMoreMaterial' and method 'onClick'");
    target.tvMoreMaterial = finder.castView(view, R.id.courseDetail_tvMoreMaterial, "field 'tvMoreMaterial'");
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.courseDetail_materialList, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.courseDetail_materialList, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.courseDetail_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.courseDetail_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.courseDetail_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = finder.castView(view, R.id.courseDetail_pay, "field 'tvPay'");
    ((View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field releases the references to the layout's views after the activity
    // is done with them.
    target.ivCover = null;
    target.tvTitle = null;
    target.tvTeacher = null;
    target.tvFree = null;
    target.tvBuycount = null;
    target.tvIntroduction = null;
    target.tvDuration = null;
    target.tvMoreMaterial = null;
    target.recyclerView = null;
    target.tvPrice = null;
    target.tvPay = null;
  }
}
