/*
 * Shows a bottom sheet with an SCF and an ETH choice by adding views to the host activity's
 * content view instead of opening a window. The constructor inflates the sheet, binds its buttons
 * and loads the slide animations. show adds the sheet and slides it in; a choice reports 0 or 1 to
 * the listener, then dismiss slides the sheet out and removes it. The animating flag and the
 * dismiss listener are shared between dismiss and the posted removal.
 */
package com.dornenia.sfctoken.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;

/**
 * Description: 选择币种 SCF或ETH dialog.
 */
public class SelectCoinDialog {
    @Bind(R.id.dialog_button_scf)
    LinearLayout dialogButtonScf;
    @Bind(R.id.dialog_button_eth)
    LinearLayout dialogButtonEth;

    /**
     * Holds the inflated coin buttons; the enter and exit animations run on it, not on the whole
     * alert view.
     */
    private ViewGroup contentContainer;

    // parent
    private ViewGroup contentParent;

    // animations
    private Animation enterAnimation;
    private Animation exitAnimation;

    // alert view
    private ViewGroup alertView;

    private OnCoinSelectedListener listener;
    private Context context;
    /**
     * True from the start of the exit animation until the view is removed; dismiss ignores calls
     * while it is set.
     */
    private boolean animating;

    private OnDismissListener dismissListener;
    /**
     * Chooses the animation pair; it starts as CENTER but initView sets BOTTOM, so the constructor
     * must call initView before initAnimations, or the fade animations would be loaded.
     */
    private int gravity = Gravity.CENTER;

    private final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public interface OnDismissListener {
        public void onDismissed(Object o);
    }

    /**
     * 回调
     */
    public interface OnCoinSelectedListener {
        public void onSelected(Object o, int coinType);
    }

    /**
     * The context must be an Activity, as initView casts it to reach the window's content view.
     */
    public SelectCoinDialog(Context context, OnCoinSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
        initAnimations();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentParent = (ViewGroup) ((Activity) context).getWindow()
                .getDecorView().findViewById(android.R.id.content); // root view
        alertView = (ViewGroup) inflater.inflate(R.layout.qst_dialog_layout_alertview, contentParent, false);
        alertView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        );
        contentContainer = (ViewGroup) alertView.findViewById(R.id.content_container);

        layoutParams.gravity = Gravity.BOTTOM;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_actionsheet_left_right);
        // Left, right and bottom margins use the same dimension; the top stays 0.
        layoutParams.setMargins(margin, 0, margin, margin);
        contentContainer.setLayoutParams(layoutParams);
        gravity = Gravity.BOTTOM;
        bindViews(inflater);
    }

    private void initAnimations() {
        enterAnimation = createEnterAnimation();
        exitAnimation = createExitAnimation();
    }

    protected void bindViews(LayoutInflater inflater) {
        // With a root and no attach flag, inflate attaches the layout to contentContainer and
        // returns contentContainer, so binding searches there.
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.dialog_select_coin, contentContainer);
        ButterKnife.bind(this, parent);
    }

    /**
     * SCF reports 0 and ETH reports 1; the listener runs before dismiss starts.
     */
    @OnClick({R.id.dialog_button_scf, R.id.dialog_button_eth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_scf:
                if (listener != null) {
                    listener.onSelected(this, 0);
                }
                dismiss();
                break;
            case R.id.dialog_button_eth:
                if (listener != null) {
                    listener.onSelected(this, 1);
                }
                dismiss();
                break;
        }
    }

    public void show() {
        // Repeated calls add nothing while the sheet is attached.
        if(isShowing()){
            return;
        }
        // add to root view
        addToParent(alertView);
    }

    private void addToParent(View alertView) {
        contentParent.addView(alertView);
        contentContainer.startAnimation(enterAnimation);
    }

    public boolean isShowing() {
        // Showing means a view with the outmost_container id exists under the content view; it
        // stays true until the removal posted by dismiss runs.
        return contentParent.findViewById(R.id.outmost_container) != null;
    }

    public void dismiss() {
        if (animating) return;
        // start exit animation
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the animation callback; animating is
                // cleared and the dismiss listener called only after the view is gone.
                contentParent.post(new Runnable() {
                    @Override
                    public void run() {
                        // remove the alert view from the parent
                        contentParent.removeView(alertView);
                        animating = false;
                        if (dismissListener != null) dismissListener.onDismissed(SelectCoinDialog.this);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(exitAnimation);
        animating = true;
    }

    public Animation createEnterAnimation() {
        int resid = getAnimRes(gravity, true);
        Animation animation = AnimationUtils.loadAnimation(context, resid);
        return animation;
    }

    public Animation createExitAnimation() {
        int resid = getAnimRes(gravity, false);
        Animation animation = AnimationUtils.loadAnimation(context, resid);
        return animation;
    }


    /**
     * BOTTOM gives the slide pair, CENTER the fade pair, and any other gravity -1.
     */
    private int getAnimRes(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.qst_dialog_slide_in_bottom : R.anim.qst_dialog_slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.qst_dialog_fade_in_center : R.anim.qst_dialog_fade_out_center;
        }

        return -1;
    }
}
