/*
 * Exercises the gesture lock and the fingerprint check: switching them on in the settings, drawing
 * patterns on a PatternLockerView with synthetic touches, and the check screen opened after an
 * automatic login. Each restart goes through startAgain, which relaunches the app, requires the
 * auto-login extra and opens MainActivity. Which of ValidatePasswordActivity,
 * ValidatePrinterActivity or ValidatePatternActivity follows depends on preference flags keyed by
 * the user id. FingerprintUtil.initialized is cleared before each test and before fingerprint
 * restarts so the key setup runs again. fingerprintDevice prepares the shadowed sensor, keyguard
 * and key store before the settings screen is opened.
 */
package com.dornenia.sfctoken.activity.e_all_used;

import static com.dornenia.sfctoken.fragment.MineJobsTest.next;
import static com.dornenia.sfctoken.fragment.MineJobsTest.openMine;
import static com.dornenia.sfctoken.fragment.MineJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.DeviceKeyStore;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.fragment.MineJobsTest;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.SettingActivity;
import com.dornenia.sfctoken.activity.ValidatePasswordActivity;
import com.dornenia.sfctoken.activity.d_mine.GestureActivity;
import com.dornenia.sfctoken.activity.d_mine.util.FingerprintDialogFragment;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.FingerprintUtil;
import com.github.ihsg.patternlocker.PatternLockerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The gesture lock and the fingerprint, switched on in the settings, and the check an automatic
 * login at the next start asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {

    /**
     * Cells 0, 3, 6, 7, 8 run down the left column and along the bottom row; these five cells pass
     * the length rule that rejects the three-cell pattern used below.
     */
    private static final int[] PATTERN = {0, 3, 6, 7, 8};

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        // a fresh process: the fingerprint key is made again
        FingerprintUtil.initialized = false;
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    /** Draws the cells (row * 3 + column) with one finger, cell by neighbouring cell. */
    static void draw(PatternLockerView view, int... cells) {
        // Idling first lets the view be measured; at zero size every touch would land at the
        // origin.
        shadowOf(Looper.getMainLooper()).idle(); // the screen is laid out
        // The grid is a square on the view's shorter side, centred. For example, a 300 by 400 view
        // gives cell 100, left 0 and top 50.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2;
        float top = (view.getHeight() - cell * 3) / 2;
        long down = SystemClock.uptimeMillis();
        // Sends cells.length + 1 events: DOWN on the first cell, MOVE through the rest, and UP
        // that repeats the last cell, which is why the index is clamped.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events share one down time and are 50 ms apart, each at a cell centre. Cell 7 is
            // column 1, row 2, so it lands at left + 1.5 cells, top + 2.5 cells.
            MotionEvent event = MotionEvent.obtain(down, down + i * 50, action,
                    left + cell * (c % 3 + 0.5f), top + cell * (c / 3 + 0.5f), 0);
            view.dispatchTouchEvent(event);
            // Hands the event back to the MotionEvent pool once it has been dispatched.
            event.recycle();
        }
    }

    /** The app started again from its launcher with the user kept: the home screen it opens. */
    static MainActivity startAgain() {
        Intent home = AppStartTest.launch();
        // The extra shows the kept user is logged in without the login screen; a relaunch without
        // it fails here.
        assertEquals("First_auto_login", home.getStringExtra("AutoLogin"));
        return Stubs.open(MainActivity.class, home);
    }

    static SettingActivity openSettings(String account) {
        MainActivity main = openMine(account);
        Stubs.click(main, R.id.fmine_settings);
        return next(SettingActivity.class);
    }

    static ShadowFingerprintManager sensor(Context context) {
        // The shadow lets the tests set the hardware state and fire authentication results.
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    /** A device with a sensor, an enrolled finger, a screen lock and its key store. */
    static void fingerprintDevice() {
        DeviceKeyStore.install();
        Context app = RuntimeEnvironment.getApplication();
        // Hardware, one enrolled finger and a secure keyguard together make a device fit for the
        // fingerprint switch.
        sensor(app).setIsHardwareDetected(true);
        sensor(app).setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    @Test
    public void gestureSetInTheSettingsGuardsTheNextAutomaticStart() {
        // Turning the switch on opens GestureActivity; the first draw asks for the pattern again,
        // and a matching second draw finishes the screen.
        SettingActivity settings = openSettings("gwen89");
        ((Switch) settings.findViewById(R.id.setting_gesture)).setChecked(true);
        GestureActivity gesture = next(GestureActivity.class);
        PatternLockerView lock = gesture.findViewById(R.id.pattern_lock_view);
        TextView title = gesture.findViewById(R.id.mTV_title);
        draw(lock, PATTERN);
        assertEquals(gesture.getString(R.string.draw_again_password), title.getText().toString());
        draw(lock, PATTERN);
        assertTrue(gesture.isFinishing());
        String userId = UserSession.getUser().getUserId();
        // The on flag and the stored pattern are keyed by user id. The stored value is not the
        // cell list as Arrays.toString would write it.
        assertTrue(PrefsUtil.getBoolean(gesture, "isOpenGesture" + userId, false));
        assertFalse(PrefsUtil.getString(gesture, "gesture_pwd_key" + userId).contains("0, 3, 6"));

        // At the next automatic start the pattern check names the account, and the right pattern
        // closes it.
        startAgain();
        ValidatePatternActivity check = next(ValidatePatternActivity.class);
        assertEquals("gwen89", ((TextView) check.findViewById(R.id.mTV_user_name)).getText().toString());
        draw((PatternLockerView) check.findViewById(R.id.m_pattern_lock_view), PATTERN);
        assertTrue(check.isFinishing());
    }

    @Test
    public void gestureRulesShortOrDifferentPatternsAndFiveWrongTries() {
        SettingActivity settings = openSettings("greta89");
        ((Switch) settings.findViewById(R.id.setting_gesture)).setChecked(true);
        GestureActivity gesture = next(GestureActivity.class);
        PatternLockerView lock = gesture.findViewById(R.id.pattern_lock_view);
        TextView title = gesture.findViewById(R.id.mTV_title);
        // A three-cell pattern is refused, and the tip names 4 as the length to reach.
        draw(lock, 0, 1, 2);
        assertEquals(gesture.getString(R.string.draw_password_set_tips_one_head) + 4
                + gesture.getString(R.string.draw_password_set_tips_one_foot), title.getText().toString());
        draw(lock, PATTERN);
        // After a valid first pattern, a different second one shows the second tip and keeps the
        // screen open.
        draw(lock, 2, 5, 8, 7);
        assertEquals(gesture.getString(R.string.draw_password_set_tips_two), title.getText().toString());
        assertFalse(gesture.isFinishing());
        // The mismatch keeps the first pattern, so drawing it again completes the setup.
        draw(lock, PATTERN);
        assertTrue(gesture.isFinishing());

        startAgain();
        ValidatePatternActivity check = next(ValidatePatternActivity.class);
        PatternLockerView checkLock = check.findViewById(R.id.m_pattern_lock_view);
        TextView tips = check.findViewById(R.id.mTV_tips);
        // Each wrong try lowers the count in the tip: 4, 3, 2 and 1 after tries one to four.
        for (int left = 4; left >= 1; left--) {
            draw(checkLock, 2, 5, 8, 7);
            assertEquals(check.getString(R.string.draw_password_error_tips_one_head) + left
                    + check.getString(R.string.draw_password_error_tips_one_foot), tips.getText().toString());
        }
        // The fifth wrong try ends the pattern check and falls back to the password check.
        draw(checkLock, 2, 5, 8, 7);
        assertTrue(check.isFinishing());
        assertNotNull(started(ValidatePasswordActivity.class));

        // switched off, the next start asks for the password
        SettingActivity again = Stubs.open(SettingActivity.class, new Intent(check, SettingActivity.class));
        ((Switch) again.findViewById(R.id.setting_gesture)).setChecked(false);
        // Switching the gesture off removes the stored pattern, so the read returns null.
        assertNull(PrefsUtil.getString(again, "gesture_pwd_key" + UserSession.getUser().getUserId()));
        startAgain();
        assertNotNull(started(ValidatePasswordActivity.class));
    }

    @Test
    public void fingerprintSwitchedOnChecksTheFingerAtTheNextAutomaticStart() {
        fingerprintDevice();
        SettingActivity settings = openSettings("finn89");
        Switch fingerprint = settings.findViewById(R.id.setting_fingerprint);
        // On a prepared device the switch stays on, and the per-user fingerprint flag is saved.
        fingerprint.setChecked(true);
        assertTrue(fingerprint.isChecked());
        assertTrue(PrefsUtil.getBoolean(settings, "isUsePrinter" + UserSession.getUser().getUserId(), false));

        FingerprintUtil.initialized = false; // a new process
        startAgain();
        ValidatePrinterActivity check = next(ValidatePrinterActivity.class);
        FingerprintDialogFragment dialog = check.fingerprintDialog;
        assertNotNull(dialog);
        // Idling lets the dialog create its view and start listening before the sensor reports a
        // failure.
        shadowOf(Looper.getMainLooper()).idle();
        sensor(check).authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(check.getString(R.string.printer_validate_failed),
                ((TextView) dialog.getView().findViewById(R.id.error_msg)).getText().toString());
        // A failed finger only shows the error message; the check screen stays open.
        assertFalse(check.isFinishing());

        // Taking the toast count first makes awaitToast return only the toast raised by the
        // success.
        int before = Stubs.toasts();
        sensor(check).authenticationSucceeds();
        assertEquals(check.getString(R.string.printer_validate_success), Stubs.awaitToast(before));
        assertTrue(check.isFinishing());
    }

    @Test
    public void automaticStartAsksForTheCheckTheUserChose() {
        SettingActivity settings = openSettings("vera89");
        String userId = UserSession.getUser().getUserId();
        // With no flag set, an automatic start asks for the password.
        startAgain();
        assertNotNull(started(ValidatePasswordActivity.class));

        // Flags are written straight to the preferences; with both set, the pattern check is the
        // one started.
        PrefsUtil.putBoolean(settings, "isUsePrinter" + userId, true);
        startAgain();
        assertNotNull(started(ValidatePrinterActivity.class));

        PrefsUtil.putBoolean(settings, "isOpenGesture" + userId, true);
        startAgain();
        assertNotNull(started(ValidatePatternActivity.class));

        // a start through the login screen asks for nothing more
        Stubs.open(MainActivity.class, new Intent(settings, MainActivity.class));
        assertNull(started(ValidatePatternActivity.class));
    }
}
