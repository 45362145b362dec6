package com.dornenia.sfctoken.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class SelectImageDialog$Builder$$ViewBinder<T extends SelectImageDialog.Builder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife calls this to fill the Builder's fields from the inflated layout; findRequiredView
   * throws when an id is absent from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dilog_select_image_sure, "field 'dilogSelectImageSure' and method 'onViewClicked'");
    target.dilogSelectImageSure = finder.castView(view, R.id.dilog_select_image_sure, "field 'dilogSelectImageSure'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onViewClicked();
        }
        });
    view = finder.findRequiredView(source, R.id.dilog_images_all, "field 'dilogImagesAll'");
    target.dilogImagesAll = finder.castView(view, R.id.dilog_images_all, "field 'dilogImagesAll'");
  }

  /**
   * Clears both view fields so the Builder no longer holds the inflated views.
   */
  @Override public void unbind(T target) {
    target.dilogSelectImageSure = null;
    target.dilogImagesAll = null;
  }
}
