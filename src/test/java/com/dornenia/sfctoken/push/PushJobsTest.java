package com.dornenia.sfctoken.push;

import static com.dornenia.sfctoken.fragment.MineJobsTest.openMine;
import static com.dornenia.sfctoken.fragment.MineJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dornenia.framework.activities.QSTStartActivity;
import com.dornenia.framework.app.AppManager;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.SettingActivity;
import com.dornenia.sfctoken.activity.SettingLanguageActivity;
import com.dornenia.sfctoken.activity.SystemActivity;
import com.dornenia.sfctoken.activity.ValidatePasswordActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.fragment.MineJobsTest;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Pushes as the push service broadcasts them to the app's PushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Extra of a system-notice push. Other tests send a "news" type and unparsable text to compare
     * the outcome.
     */
    private static final String SYSTEM = "{\"noticeType\":\"system\",\"id\":\"1\"}";

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        // Both flags are reset so each test begins with no pending notice and no forced check.
        SFCApplication.isPushStartSystemActivity = false;
        SFCApplication.isPushForceValidate = false;
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    static void push(String action, String extra) {
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.addCategory("com.dornenia.sfctoken");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper lets the receiver, and any screen start it causes, run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's screens are gone (the user kept): as after the last screen closed. */
    static void noScreens() {
        // The loop stops only once getTopActivity gives null, so each pop must remove the top
        // entry.
        while (AppManager.getTopActivity() != null) {
            AppManager.popActivity(AppManager.getTopActivity());
        }
    }

    public static class Registrations {
        final List<String> sources = new ArrayList<>();

        @Subscribe
        public void on(PushEvent event) {
            sources.add(event.getSource());
        }
    }

    @Test
    public void systemNoticeOpenedWithNoScreenStartsTheAppOnTheNotices() {
        // A notice is seeded so the list on the notices screen has a row for the final await.
        Stubs.service.addNotice("Maintenance tonight", "The service pauses at 02:00.", "3");
        openMine("penny89");
        // The user is logged in first, so the screens are emptied but the session remains.
        noScreens();
        push("NOTIFICATION_OPENED", SYSTEM);
        Intent start = started(QSTStartActivity.class);
        assertNotNull(start);
        assertEquals(SYSTEM, start.getStringExtra("cn.jpush.android.EXTRA"));
        // The start screen is launched with FLAG_ACTIVITY_NEW_TASK because it is started from a
        // receiver with no activity on screen.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(SFCApplication.isPushStartSystemActivity);

        // the start goes on as any automatic login, but home leads to the notices first
        Intent home = AppStartTest.launch();
        // After the launch, no further start screen is queued.
        assertNull(started(QSTStartActivity.class));
        Stubs.open(MainActivity.class, home);
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first screen home opens is the notices. It carries the auto-login marker, clears the
        // pending flag and queues the password check.
        assertEquals(SystemActivity.class.getName(), first.getComponent().getClassName());
        SystemActivity notices = Stubs.open(SystemActivity.class, first);
        assertEquals("First_auto_login", notices.getIntent().getStringExtra("AutoLogin"));
        assertFalse(SFCApplication.isPushStartSystemActivity);
        assertNotNull(started(ValidatePasswordActivity.class));
        XRecyclerView list = notices.findViewById(R.id.system_recyclerView);
        Stubs.await(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void systemNoticeInTheAppOpensTheNoticesOrVerifiesFirst() {
        MainActivity main = openMine("percy89");
        // Inside the app with no verification screen showing, a system notice opens the notices
        // directly.
        push("NOTIFICATION_OPENED", SYSTEM);
        assertNotNull(started(SystemActivity.class));

        // on a verification screen the same check comes again and the notices after it
        ValidatePasswordActivity check = Stubs.open(ValidatePasswordActivity.class, new Intent(main, ValidatePasswordActivity.class));
        push("NOTIFICATION_OPENED", SYSTEM);
        // On the verification screen the same check is started again, and the force flag records
        // that the notices should follow it.
        assertNotNull(started(ValidatePasswordActivity.class));
        assertTrue(SFCApplication.isPushForceValidate);
        Stubs.type(check, R.id.login_etUnameInput, "percy89");
        Stubs.type(check, R.id.login_etPasswordInput, "secret1");
        Stubs.click(check, R.id.login_tvBtnlogin);
        // The check finishes only after a successful login. Then the notices open and the flag is
        // cleared.
        Stubs.await(check::isFinishing);
        assertNotNull(started(SystemActivity.class));
        assertFalse(SFCApplication.isPushForceValidate);
    }

    @Test
    public void otherPushesGoToTheTopScreenOrTheStartAndRegistrationIsAnnounced() {
        // Logged out with no screens, both a news push and a system push only reach the start
        // screen. No pending notice is recorded.
        UserSession.clearUser();
        noScreens();
        push("NOTIFICATION_OPENED", "{\"noticeType\":\"news\"}");
        assertNotNull(started(QSTStartActivity.class));
        push("NOTIFICATION_OPENED", SYSTEM);
        assertNotNull(started(QSTStartActivity.class));
        assertFalse(SFCApplication.isPushStartSystemActivity);

        // logged out on the login screen: a system notice only brings that screen back
        Stubs.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        push("NOTIFICATION_OPENED", SYSTEM);
        assertNotNull(started(LoginActivity.class));
        // An extra that is not JSON starts no screen at all.
        push("NOTIFICATION_OPENED", "not json");
        assertNull(started(LoginActivity.class));

        Registrations registrations = new Registrations();
        EventBus.getDefault().register(registrations);
        try {
            push("REGISTRATION", null);
            // A REGISTRATION broadcast with no extra posts exactly one PushEvent whose source is
            // "PushReceiver".
            assertEquals(1, registrations.sources.stream().filter("PushReceiver"::equals).count());
        } finally {
            // Unregistering in finally keeps the subscriber from receiving events in later tests,
            // even when the assert fails.
            EventBus.getDefault().unregister(registrations);
        }
    }

    @Test
    public void theServiceLearnsThisDevicesRegistrationIdAtLoginAndLanguageChange() throws Exception {
        String device = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        Stubs.service.addUser("regina89", Md5Util.md5("secret1"));
        Stubs.logIn("regina89", "secret1");
        // Logging in sends this device's id to the service asynchronously.
        Stubs.await(() -> device.equals(Stubs.service.registrationIdOf("regina89")));

        // after a login on another device, a language change from the settings brings it back
        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        // Overwriting the id simulates a login on another device.
        api.updateRegistrationId(Collections.singletonMap("registrationId", "other-device")).execute();
        SettingActivity settings = Stubs.open(SettingActivity.class, new Intent());
        Stubs.click(settings, R.id.setting_language);
        SettingLanguageActivity language = Stubs.open(SettingLanguageActivity.class, shadowOf(settings).getNextStartedActivity());
        // The right-hand title button confirms the chosen language, which sends the id again.
        Stubs.click(language, com.dornenia.framework.R.id.qst_text_right);
        Stubs.await(() -> device.equals(Stubs.service.registrationIdOf("regina89")));

        // logged out, its session still open on the service: a registration sends nothing
        api.updateRegistrationId(Collections.singletonMap("registrationId", "other-device")).execute();
        UserSession.clearUser();
        push("REGISTRATION", null);
        // Settling lets any request the broadcast triggered finish before the stored id is
        // checked.
        Stubs.settle();
        assertEquals("other-device", Stubs.service.registrationIdOf("regina89"));
    }
}
