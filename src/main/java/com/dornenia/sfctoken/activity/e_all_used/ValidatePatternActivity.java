/*
 * Lock screen that asks the signed-in user to redraw their gesture pattern. Each completed drawing
 * goes to a PatternHelper, whose result colors the tip and picks the next screen. On success the
 * activity closes, opening SystemActivity first when an event or a pending push asked for it.
 * After the helper reports five failures, it switches to ValidatePasswordActivity. Back is
 * disabled, and the EventBus registration made in handleContentView is removed in onDestroy.
 */
package com.dornenia.sfctoken.activity.e_all_used;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.SystemActivity;
import com.dornenia.sfctoken.activity.ValidatePasswordActivity;
import com.dornenia.sfctoken.activity.d_mine.util.PatternHelper;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.framework.utils.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValidatePatternActivity extends MyBaseActivity {
    @Bind(R.id.mTV_user_name)
    TextView mTVUserName;
    @Bind(R.id.mTV_tips)
    TextView mTVTips;
    @Bind(R.id.m_pattern_lock_view)
    PatternLockerView mPatternLockView;
    @Bind(R.id.mTV_use_password_login)
    TextView mTVUsePasswordLogin;
    private PatternHelper patternHelper;
    /**
     * Set to "to_to" by onMessageEven; when set, a successful check opens SystemActivity before
     * closing.
     */
    private String redirectTarget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_validate_password;
    }

    /**
     * Back presses are swallowed, so the only ways out are a correct pattern, five failures or the
     * password link.
     */
    @Override
    public void onBackPressed() {
        // 禁用回退
    }

    @Override
    public void handleContentView(View mRootView) {
        super.handleContentView(mRootView);
        // Views must be bound before createSlidingMenu, which writes to mTVUserName and mTVTips.
        ButterKnife.bind(this);
        // Registering here lets a TO_system event that arrives before the pattern is drawn set
        // redirectTarget.
        EventBus.getDefault().register(this);
        hideNavigateBar();
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        UserBean userBean = UserSession.getUser();
        mTVUserName.setText(userBean.getAccount());
        mTVTips.setText(getResources().getString(R.string.gesture_input));
        mTVTips.setTextColor(getResources().getColor(R.color.textColorBlue3));

        // One helper serves the whole screen, so its error count carries over from one drawing to
        // the next.
        patternHelper = new PatternHelper();
        mPatternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onClear(PatternLockerView view) {
            }


            @Override
            public void onChange(PatternLockerView view, List<Integer> to) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> to) {
                if (patternHelper != null) {
                    patternHelper.verifyPattern(to);
                }
                // updateStatus receives true when the check failed, so the lock view shows its
                // error state.
                view.updateStatus(!patternHelper.isPassed());

                updateTips();


                if (patternHelper.isPassed()) {
                    if ("to_to".equals(redirectTarget)) {
                        startActivity(new Intent(ValidatePatternActivity.this, SystemActivity.class));
                    } else if (SFCApplication.isPushForceValidate) {
                        // The shared flag is cleared before navigating, so one forced validation
                        // leads to SystemActivity only once.
                        SFCApplication.isPushForceValidate = false;
                        LogUtil.debugTag("TAG_TO_SYSTEM", "patternHelper.isOk()   isPushForceValidate true startActivity SystemActivity");
                        startActivity(new Intent(ValidatePatternActivity.this, SystemActivity.class));
                    }
                    // The screen closes on success whether or not SystemActivity was opened.
                    finish();

                } else if (patternHelper.isFinished()) {
                    // Reached only after five failed attempts, because isFinished is true without
                    // isPassed only in that case.
                    Intent intent = new Intent();
                    intent.setClass(ValidatePatternActivity.this, ValidatePasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }


    private void updateTips() {
        mTVTips.setText(patternHelper.getTip());
        Resources res = getResources();
        int blueTxtColor = res.getColor(R.color.textColorBlue3);
        int redTxtColor = res.getColor(R.color.textColorRed);
        mTVTips.setTextColor(patternHelper.isPassed() ? blueTxtColor : redTxtColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEven(MessageEvent event) {

        if ("TO_system".equals(event.getTag())) {//跳进系统
            // Only the "from_pass" message sets the redirect; other messages under this tag leave
            // it unchanged.
            if ("from_pass".equals(event.getMessage())) {
                redirectTarget = "to_to";
            }
        }
    }

    @OnClick(R.id.mTV_use_password_login)
    public void onViewClicked() {
        // The password link opens LoginActivity, while the failure path opens
        // ValidatePasswordActivity.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
