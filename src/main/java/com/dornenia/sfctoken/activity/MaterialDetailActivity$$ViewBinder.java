/*
 * Wires MaterialDetailActivity's view fields to the views in its layout, and releases them again.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * stores it on the target. The pay button also gets a click listener that forwards to
 * target.onClick. unbind clears all nine fields. bind has to run before the activity reads any of
 * these fields.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class MaterialDetailActivity$$ViewBinder<T extends com.dornenia.sfctoken.activity.MaterialDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // mismatch shows up at bind time rather than as a null field later.
    view = finder.findRequiredView(source, R.id.materialDetail_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.materialDetail_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.materialDetail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.materialDetail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.materialDetail_teacher, "field 'tvTeacher'");
    target.tvTeacher = finder.castView(view, R.id.materialDetail_teacher, "field 'tvTeacher'");
    view = finder.findRequiredView(source, R.id.materialDetail_free, "field 'tvFree'");
    target.tvFree = finder.castView(view, R.id.materialDetail_free, "field 'tvFree'");
    view = finder.findRequiredView(source, R.id.materialDetail_buycount, "field 'tvBuycount'");
    target.tvBuycount = finder.castView(view, R.id.materialDetail_buycount, "field 'tvBuycount'");
    view = finder.findRequiredView(source, R.id.materialDetail_introduction, "field 'tvIntroduction'");
    target.tvIntroduction = finder.castView(view, R.id.materialDetail_introduction, "field 'tvIntroduction'");
    view = finder.findRequiredView(source, R.id.materialDetail_shortImgList, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.materialDetail_shortImgList, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.materialDetail_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.materialDetail_price, "field 'tvPrice'");
    // This one view serves both a field and the click method, so the description names both.
    view = finder.findRequiredView(source, R.id.materialDetail_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = finder.castView(view, R.id.materialDetail_pay, "field 'tvPay'");
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // on pay reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field here means the target keeps no view references once unbind has
    // run.
    target.ivCover = null;
    target.tvTitle = null;
    target.tvTeacher = null;
    target.tvFree = null;
    target.tvBuycount = null;
    target.tvIntroduction = null;
    target.recyclerView = null;
    target.tvPrice = null;
    target.tvPay = null;
  }
}
