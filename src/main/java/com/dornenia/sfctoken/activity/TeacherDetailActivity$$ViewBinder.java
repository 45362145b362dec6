/*
 * Wires the teacher detail layout to TeacherDetailActivity. bind finds each required view by id
 * and casts it into the matching activity field. The two "more" links and the pay button also get
 * a click listener that forwards to target.onClick. unbind nulls every field that bind set.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class TeacherDetailActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.TeacherDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener therefore has to come right
    // after its own lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.teacherDetail_header, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.teacherDetail_header, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.teacherDetail_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.teacherDetail_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.teacherDetail_major, "field 'tvMajor'");
    target.tvMajor = finder.castView(view, R.id.teacherDetail_major, "field 'tvMajor'");
    view = finder.findRequiredView(source, R.id.teacherDetail_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.teacherDetail_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.teacherDetail_introduction, "field 'tvIntroduction'");
    target.tvIntroduction = finder.castView(view, R.id.teacherDetail_introduction, "field 'tvIntroduction'");
    view = finder.findRequiredView(source, R.id.teacherDetail_tvMoreCourses, "field 'tvMoreCourses' and method 'onClick'");
    target.tvMoreCourses = finder.castView(view, R.id.teacherDetail_tvMoreCourses, "field 'tvMoreCourses'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap
    // does not start the same screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The target parameter is final so the anonymous listener can capture it. All three
          // listeners call the same onClick, which branches on v.getId().
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.teacherDetail_tvMoreMaterial, "field 'tvMoreMaterial' and method 'onClick'");
    target.tvMoreMaterial = finder.castView(view, R.id.teacherDetail_tvMoreMaterial, "field 'tvMoreMaterial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.teacherDetail_courseList, "field 'courseList'");
    target.courseList = finder.castView(view, R.id.teacherDetail_courseList, "field 'courseList'");
    view = finder.findRequiredView(source, R.id.teacherDetail_materialList, "field 'materialList'");
    target.materialList = finder.castView(view, R.id.teacherDetail_materialList, "field 'materialList'");
    view = finder.findRequiredView(source, R.id.teacherDetail_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.teacherDetail_price, "field 'tvPrice'");
    // The pay button gets the same forwarding listener as the two links above.
    view = finder.findRequiredView(source, R.id.teacherDetail_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = finder.castView(view, R.id.teacherDetail_pay, "field 'tvPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listeners set in bind are not removed
    // from the views.
    target.ivHeader = null;
    target.tvName = null;
    target.tvMajor = null;
    target.tvScore = null;
    target.tvIntroduction = null;
    target.tvMoreCourses = null;
    target.tvMoreMaterial = null;
    target.courseList = null;
    target.materialList = null;
    target.tvPrice = null;
    target.tvPay = null;
  }
}
