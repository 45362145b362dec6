/*
 * Tracks the state of drawing a gesture pattern, both for setting one up and for checking it.
 * Callers pass each completed drawing to setPattern or verifyPattern, then read getTip, isPassed
 * and isFinished to update the screen. A pattern is kept as the toString of its list of touched
 * point indexes. It is stored encrypted with AesUtil in preferences, under a key built from the
 * current user's id.
 */
package com.dornenia.sfctoken.activity.d_mine.util;

import android.text.TextUtils;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.session.UserSession;

import java.util.List;

public class PatternHelper {

    /**
     * First valid drawing during setup; the second drawing must match it before anything is saved.
     */
    private String firstPattern;
    private boolean finished;
    private boolean passed;
    private String tip;
    /**
     * Failed verification attempts; verification counts as finished once this reaches 5, and
     * nothing in this class lowers it again.
     */
    private int errorCount;
    private String userId;
    private String storedPattern;

    public void setPattern(List<Integer> to) {
        // Patterns with fewer than 4 points are rejected before firstPattern is touched, so a
        // too-short second drawing does not discard the first.
        finished = false;
        passed = false;
        if (to == null || to.size() < 4) {
            tip = getSetFirstTip();
            return;
        }
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = patternToString(to);
            tip = getDrawAgainTip();
            // passed is also set on the first drawing to signal it was accepted, while finished
            // stays false until a second drawing matches.
            passed = true;
        } else {
            if (firstPattern.equals(patternToString(to))) {
                tip = getSetSuccessTip();
                savePattern(firstPattern);
                passed = true;
                finished = true;
            } else {
                // On a mismatch firstPattern is kept, so the next drawing is compared against it
                // again.
                tip = getSetSecondTip();
            }
        }
    }

    public void verifyPattern(List<Integer> to) {
        passed = false;
        if (to == null || to.size() < 4) {
            // Too-short patterns count as failed attempts, the same as wrong ones.
            errorCount++;
            finished = errorCount >= 5;
            tip = getErrorTip();
            return;
        }

        //获取缓存的code
        storedPattern = loadSavedPattern();
        // An empty or null stored value never matches, so a user with nothing saved cannot pass
        // here.
        if (!TextUtils.isEmpty(storedPattern) && storedPattern.equals(patternToString(to))) {
            tip = getValidateSuccessTip();
            passed = true;
            finished = true;
        } else {
            errorCount++;
            finished = errorCount >= 5;
            tip = getErrorTip();
        }
    }

    public String getTip() {
        return tip;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPassed() {
        return passed;
    }


    private String getDrawAgainTip() {
        return SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_again_password);
    }

    private String getSetSuccessTip() {
        return SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_set_success);
    }

    private String getValidateSuccessTip() {
        return SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_validate_success);
    }

    private String getSetFirstTip() {
        String one = SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_set_tips_one_head);
        String two = SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_set_tips_one_foot);

        // The 4 matches the minimum point count checked in setPattern and verifyPattern.
        return String.format(one + "%d" + two, 4);
    }

    private String getSetSecondTip() {
        return SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_set_tips_two);
    }

    private String getErrorTip() {
        String one = SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_error_tips_one_head);
        String two = SFCApplication.getInstance()
                .getResources()
                .getString(R.string.draw_password_error_tips_one_foot);

        return String.format(one + "%d" + two, getRemainingAttempts());
    }

    private int getRemainingAttempts() {
        // For example, 2 errors leave 3 attempts; the value stays at 0 once errors reach 5.
        return errorCount < 5 ? (5
                - errorCount) : 0;
    }

    private String patternToString(List<Integer> pattern) {
        // List.toString gives a form such as "[0, 4, 8, 5]", so both the points and their order
        // must agree for a match.
        return pattern.toString();
    }


    private void savePattern(String pattern) {
        String strPwd = AesUtil.encrypt(pattern);
        userId = UserSession.getUser().getUserId();
        // The preference key includes the user id, so each user keeps a separate pattern.
        PrefsUtil.putString(SFCApplication.getInstance(), "gesture_pwd_key" + userId, strPwd);
    }

    private String loadSavedPattern() {
        userId = UserSession.getUser().getUserId();
        String strPwd = PrefsUtil.getString(SFCApplication.getInstance(), "gesture_pwd_key" + userId);
        String decryptStr = AesUtil.decrypt(strPwd);
        return decryptStr;
    }


}
