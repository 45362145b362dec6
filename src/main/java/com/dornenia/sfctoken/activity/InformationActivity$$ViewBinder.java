/*
 * Connects InformationActivity's annotated view fields and its single click handler to the
 * inflated layout. bind looks up each required view by resource id and casts it into the matching
 * field on the target. For the header, gender, school-toggle and save views it also installs a
 * debounced listener that forwards to target.onClick. unbind clears the same fields afterward.
 * Binding must happen after the layout is in place, because every lookup is mandatory.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class InformationActivity$$ViewBinder<T extends InformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the given field or method description
   * when the id is missing from source, so binding stops at the first absent view. The description
   * strings only feed those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_header, "field 'ciHeader' and method 'onClick'");
    target.ciHeader = finder.castView(view, R.id.information_header, "field 'ciHeader'");
    // Click handlers extend the debouncing base, so a quick burst of taps reaches onClick once.
    // Every listener passes the clicked view through, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.information_realname, "field 'etRealname'");
    target.etRealname = finder.castView(view, R.id.information_realname, "field 'etRealname'");
    view = finder.findRequiredView(source, R.id.information_uname, "field 'etUname'");
    target.etUname = finder.castView(view, R.id.information_uname, "field 'etUname'");
    view = finder.findRequiredView(source, R.id.information_gender, "field 'etGender' and method 'onClick'");
    target.etGender = finder.castView(view, R.id.information_gender, "field 'etGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.information_telphone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.information_telphone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.information_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.information_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.information_hiddenSchool, "field 'ivSchoolHidden' and method 'onClick'");
    target.ivSchoolHidden = finder.castView(view, R.id.information_hiddenSchool, "field 'ivSchoolHidden'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.information_colleagueSchool, "field 'etColleageSchool'");
    target.etColleageSchool = finder.castView(view, R.id.information_colleagueSchool, "field 'etColleageSchool'");
    view = finder.findRequiredView(source, R.id.information_colleagueMajor, "field 'etColleageMajor'");
    target.etColleageMajor = finder.castView(view, R.id.information_colleagueMajor, "field 'etColleageMajor'");
    view = finder.findRequiredView(source, R.id.information_graduateSchool, "field 'etGraduateSchool'");
    target.etGraduateSchool = finder.castView(view, R.id.information_graduateSchool, "field 'etGraduateSchool'");
    view = finder.findRequiredView(source, R.id.information_graduateMajor, "field 'etGraduateMajor'");
    target.etGraduateMajor = finder.castView(view, R.id.information_graduateMajor, "field 'etGraduateMajor'");
    view = finder.findRequiredView(source, R.id.information_graduateSchool1, "field 'etGraduateSchool1'");
    target.etGraduateSchool1 = finder.castView(view, R.id.information_graduateSchool1, "field 'etGraduateSchool1'");
    view = finder.findRequiredView(source, R.id.information_graduateMajor1, "field 'etEtGraduateMajor1'");
    target.etEtGraduateMajor1 = finder.castView(view, R.id.information_graduateMajor1, "field 'etEtGraduateMajor1'");
    view = finder.findRequiredView(source, R.id.information_introduction, "field 'etIntroduction'");
    target.etIntroduction = finder.castView(view, R.id.information_introduction, "field 'etIntroduction'");
    // The save button is bound only for clicks, so it has no field and nothing for unbind to
    // clear.
    view = finder.findRequiredView(source, R.id.information_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners set in bind stay on their views, and those
   * anonymous listeners still reference the target.
   */
  @Override public void unbind(T target) {
    target.ciHeader = null;
    target.etRealname = null;
    target.etUname = null;
    target.etGender = null;
    target.etPhone = null;
    target.etEmail = null;
    target.ivSchoolHidden = null;
    target.etColleageSchool = null;
    target.etColleageMajor = null;
    target.etGraduateSchool = null;
    target.etGraduateMajor = null;
    target.etGraduateSchool1 = null;
    target.etEtGraduateMajor1 = null;
    target.etIntroduction = null;
  }
}
