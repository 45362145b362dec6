/*
 * Links AiFragment's view fields to views in its inflated layout and sends clicks on two of those
 * views to the fragment's onViewClicked. bind finds each required view by id, casts it to the
 * field's type and stores it on the target. unbind sets the same nine fields back to null, so
 * fields read before bind or after unbind are null.
 */
package com.dornenia.sfctoken.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dornenia.sfctoken.R;

public class AiFragment$$ViewBinder<T extends AiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both stored in a field and given a listener, so it is looked up once into view
    // and reused for both steps.
    view = finder.findRequiredView(source, R.id.fai_assetsNumber_one, "field 'faiAssetsNumberOne' and method 'onViewClicked'");
    target.faiAssetsNumberOne = finder.castView(view, R.id.fai_assetsNumber_one, "field 'faiAssetsNumberOne'");
    // Both listeners call the same onViewClicked with the clicked view, so the fragment tells them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The description string names the field in the error raised when the id is missing from the
    // layout or the view has the wrong type.
    target.mTvIdUser = finder.castView(finder.findRequiredView(source, R.id.mTv_id_user, "field 'mTvIdUser'"), R.id.mTv_id_user, "field 'mTvIdUser'");
    view = finder.findRequiredView(source, R.id.mLl_is_open_password, "field 'mLlIsOpenPassword' and method 'onViewClicked'");
    target.mLlIsOpenPassword = finder.castView(view, R.id.mLl_is_open_password, "field 'mLlIsOpenPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.faiContainer2 = finder.castView(finder.findRequiredView(source, R.id.fai_container2, "field 'faiContainer2'"), R.id.fai_container2, "field 'faiContainer2'");
    target.mIvIdShow = finder.castView(finder.findRequiredView(source, R.id.mIv_id_show, "field 'mIvIdShow'"), R.id.mIv_id_show, "field 'mIvIdShow'");
    target.investList = finder.castView(finder.findRequiredView(source, R.id.fai_investmentList, "field 'investList'"), R.id.fai_investmentList, "field 'investList'");
    target.tvAssetsNumber = finder.castView(finder.findRequiredView(source, R.id.fai_assetsNumber, "field 'tvAssetsNumber'"), R.id.fai_assetsNumber, "field 'tvAssetsNumber'");
    target.tvTotalProfit = finder.castView(finder.findRequiredView(source, R.id.fai_totalProfit, "field 'tvTotalProfit'"), R.id.fai_totalProfit, "field 'tvTotalProfit'");
    target.tvTodayProfit = finder.castView(finder.findRequiredView(source, R.id.fai_todayProfit, "field 'tvTodayProfit'"), R.id.fai_todayProfit, "field 'tvTodayProfit'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners attached in bind stay on the views.
    target.faiAssetsNumberOne = null;
    target.mTvIdUser = null;
    target.mLlIsOpenPassword = null;
    target.faiContainer2 = null;
    target.mIvIdShow = null;
    target.investList = null;
    target.tvAssetsNumber = null;
    target.tvTotalProfit = null;
    target.tvTodayProfit = null;
  }
}
