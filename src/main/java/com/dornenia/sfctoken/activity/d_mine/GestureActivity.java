/*
 * Lets the user draw a gesture pattern that PatternHelper checks, and updates the title text and
 * pattern state after each completed drawing. handleContentView binds views, sets up the
 * navigation bar and calls createSlidingMenu, which installs the pattern listener and creates the
 * helper. Once the helper reports finished, the screen stores a per-user flag (isOpenGesture plus
 * the user id) as true, shows the helper's tip as a toast and closes.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.d_mine.util.PatternHelper;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.session.UserSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GestureActivity extends MyBaseActivity {
    @Bind(R.id.pattern_lock_view)
    PatternLockerView patternLockView;
    /**
     * Assigned at the end of createSlidingMenu. onLeftClick and updateTitle read it, so they rely
     * on that method having run.
     */
    private PatternHelper gestureHelper = null;
    @Bind(R.id.mTV_title)
    TextView mTVTitle;



    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setLeftTitle(getString(R.string.gesture_password),R.color.color484848,17);
        setLeftIcon(R.drawable.back);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                // Leaving before the helper reports finished posts a close event tagged
                // GestureActivity on the default EventBus, so subscribers can react to an
                // unfinished exit.
                if (!gestureHelper.isFinished()) {
                    EventBus.getDefault().post(new MessageEvent("GestureActivity", "close"));
                }
                finish();
            }
            @Override
            public void onRightClick() {                }
            @Override
            public void onMiddleClick() {

            }
        });
        createSlidingMenu();

    }


    private void createSlidingMenu() {
        patternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView widget) {

            }

            @Override
            public void onComplete(PatternLockerView widget, List<Integer> list) {
                if(gestureHelper != null) {
                    gestureHelper.setPattern(list);
                }
                // gestureHelper is assigned at the end of createSlidingMenu, before any pattern
                // can be drawn, so it is set by the time this runs. widget.updateStatus receives true when
                // the pattern did not pass.
                widget.updateStatus(!gestureHelper.isPassed());
                updateTitle();
                // The enable flag is keyed by user id, so each user keeps a separate setting.
                if(gestureHelper.isFinished()) {
                    String userId = UserSession.getUser().getUserId();
                    PrefsUtil.putBoolean(GestureActivity.this,  "isOpenGesture"+ userId, true);
                    ToastUtil.showQuick(gestureHelper.getTip());
                    finish();
                }
            }

            @Override
            public void onClear(PatternLockerView widget) {

            }

            @Override
            public void onChange(PatternLockerView widget, List<Integer> list) {

            }
        });

        // This initial prompt shows before any pattern is drawn. Later text comes from the
        // helper's tip via updateTitle.
        mTVTitle.setText(getResources().getString(R.string.gesture_input));
        gestureHelper = new PatternHelper();
    }

    /**
     * Shows the helper's tip in textColorBlue3 when the last pattern passed and in textColorRed
     * otherwise.
     */
    private void updateTitle() {
        mTVTitle.setText(gestureHelper.getTip());
        int normal = getResources().getColor(R.color.textColorBlue3);
        int wrong = getResources().getColor(R.color.textColorRed);
        mTVTitle.setTextColor(gestureHelper.isPassed() ? normal : wrong);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_gesture_activity;
    }
}
