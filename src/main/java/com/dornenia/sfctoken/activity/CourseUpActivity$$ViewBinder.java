/*
 * Connects CourseUpActivity's layout views to its fields and routes their clicks to it. bind looks
 * up each of the 22 views by id in the given source through the finder, casts each one to its
 * field's type and stores it on the target. For the 12 clickable views it also attaches a
 * debounced listener that passes the click to the activity's single onClick switch. unbind later
 * clears every field that bind set, so the activity stops holding its view references.
 */
package com.dornenia.sfctoken.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.haibin.calendarview.CalendarView;
import com.dornenia.sfctoken.R;

/**
 * T is bounded by CourseUpActivity so bind can write the activity's package-private view fields
 * directly, which also ties this binder to the activity's package.
 */
public class CourseUpActivity$$ViewBinder<T extends CourseUpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each looked-up view in turn: every pair of steps finds a view, then
        // casts and stores it, and the click registration that follows reuses that same view.
        View view;
        // findRequiredView fails with the quoted description when the id is not found in the
        // source, so every id listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.courseUp_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.courseUp_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.courseUp_nameModify, "field 'llNameModify' and method 'onClick'");
        target.llNameModify = finder.castView(view, R.id.courseUp_nameModify, "field 'llNameModify'");
        // The debouncing listener ignores clicks that follow one another too quickly, then calls
        // doClick, which forwards the clicked view to target.onClick; that method tells the
        // sources apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_canSign, "field 'canSignButton' and method 'onClick'");
        target.canSignButton = finder.castView(view, R.id.courseUp_canSign, "field 'canSignButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This toggle's click is what shows or hides the major and calendar sections in the
        // activity, so the section depends on this listener being registered.
        view = finder.findRequiredView(source, R.id.courseUp_isOne2More, "field 'one2MoreBtn' and method 'onClick'");
        target.one2MoreBtn = finder.castView(view, R.id.courseUp_isOne2More, "field 'one2MoreBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_one2MoreModify, "field 'llOne2MoreModify' and method 'onClick'");
        target.llOne2MoreModify = finder.castView(view, R.id.courseUp_one2MoreModify, "field 'llOne2MoreModify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_one2MoreMajor, "field 'tvOne2MoreMajor'");
        target.tvOne2MoreMajor = finder.castView(view, R.id.courseUp_one2MoreMajor, "field 'tvOne2MoreMajor'");
        view = finder.findRequiredView(source, R.id.courseUp_introduction, "field 'etIntroduction'");
        target.etIntroduction = finder.castView(view, R.id.courseUp_introduction, "field 'etIntroduction'");
        view = finder.findRequiredView(source, R.id.courseUp_duration0, "field 'tvDuration0'");
        target.tvDuration0 = finder.castView(view, R.id.courseUp_duration0, "field 'tvDuration0'");
        // The four duration buttons share onClick; their ids decide whether tvDuration0 or
        // tvDuration1 goes down or up by one.
        view = finder.findRequiredView(source, R.id.courseUp_durationDel0, "field 'tvDurationDel0' and method 'onClick'");
        target.tvDurationDel0 = finder.castView(view, R.id.courseUp_durationDel0, "field 'tvDurationDel0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_durationAdd0, "field 'tvDurationAdd0' and method 'onClick'");
        target.tvDurationAdd0 = finder.castView(view, R.id.courseUp_durationAdd0, "field 'tvDurationAdd0'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_duration1, "field 'tvDuration1'");
        target.tvDuration1 = finder.castView(view, R.id.courseUp_duration1, "field 'tvDuration1'");
        view = finder.findRequiredView(source, R.id.courseUp_durationDel1, "field 'tvDurationDel1' and method 'onClick'");
        target.tvDurationDel1 = finder.castView(view, R.id.courseUp_durationDel1, "field 'tvDurationDel1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_durationAdd1, "field 'tvDurationAdd1' and method 'onClick'");
        target.tvDurationAdd1 = finder.castView(view, R.id.courseUp_durationAdd1, "field 'tvDurationAdd1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_price, "field 'etPrice'");
        target.etPrice = finder.castView(view, R.id.courseUp_price, "field 'etPrice'");
        view = finder.findRequiredView(source, R.id.courseUp_addMaterial, "field 'tvAddMaterial' and method 'onClick'");
        target.tvAddMaterial = finder.castView(view, R.id.courseUp_addMaterial, "field 'tvAddMaterial'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // materialList and calendarView are only stored here; the activity gives them a layout
        // manager, an adapter and listeners later, in bindCourseData.
        view = finder.findRequiredView(source, R.id.courseUp_materialList, "field 'materialList'");
        target.materialList = finder.castView(view, R.id.courseUp_materialList, "field 'materialList'");
        view = finder.findRequiredView(source, R.id.calendarView, "field 'calendarView'");
        target.calendarView = finder.castView(view, R.id.calendarView, "field 'calendarView'");
        // The commit button's click starts validation and submission in the activity.
        view = finder.findRequiredView(source, R.id.courseUp_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = finder.castView(view, R.id.courseUp_commit, "field 'tvCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The previous and next month clicks scroll calendarView, and tvMonth, bound below, gets
        // its text from the calendar's month-change listener rather than from these buttons.
        view = finder.findRequiredView(source, R.id.courseUp_monthPre, "field 'tvPreMonth' and method 'onClick'");
        target.tvPreMonth = finder.castView(view, R.id.courseUp_monthPre, "field 'tvPreMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_monthNext, "field 'tvNextMonth' and method 'onClick'");
        target.tvNextMonth = finder.castView(view, R.id.courseUp_monthNext, "field 'tvNextMonth'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.courseUp_month, "field 'tvMonth'");
        target.tvMonth = finder.castView(view, R.id.courseUp_month, "field 'tvMonth'");
        // The activity casts every child of llContainer to CourseItemView, so this layout must
        // hold only that view type at run time.
        view = finder.findRequiredView(source, R.id.courseUp_courseItemConteainer, "field 'llContainer'");
        target.llContainer = finder.castView(view, R.id.courseUp_courseItemConteainer, "field 'llContainer'");
    }

    /**
     * Clears the same 22 fields that bind set. It does not remove the click listeners from the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.llNameModify = null;
        target.canSignButton = null;
        target.one2MoreBtn = null;
        target.llOne2MoreModify = null;
        target.tvOne2MoreMajor = null;
        target.etIntroduction = null;
        target.tvDuration0 = null;
        target.tvDurationDel0 = null;
        target.tvDurationAdd0 = null;
        target.tvDuration1 = null;
        target.tvDurationDel1 = null;
        target.tvDurationAdd1 = null;
        target.etPrice = null;
        target.tvAddMaterial = null;
        target.materialList = null;
        target.calendarView = null;
        target.tvCommit = null;
        target.tvPreMonth = null;
        target.tvNextMonth = null;
        target.tvMonth = null;
        target.llContainer = null;
    }
}
