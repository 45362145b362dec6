package com.dornenia.framework.receiver;

import static com.dornenia.sfctoken.fragment.MineJobsTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dornenia.framework.app.AppManager;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.fragment.MineJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The connection as the app keeps it (AppManager.networkType) and the start it decides. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        // Waits for every request still running, so that none answers into the next test.
        Stubs.settle();
    }

    /** The device's connection changes, as the system announces it. */
    static void connect(boolean connected, int type, int subtype) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected info keeps the given type and subtype, so only the connected flag and the
        // two states differ between the cases.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Setting the shadow alone changes no app state; the broadcast is what the app's receiver
        // reacts to.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkTypeFollowsTheConnectionAndAnOfflineStartGoesToLogin() {
        // openMine with this account leaves a kept user, which both launches below start with.
        openMine("nell89");
        connect(false, ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("disconnect", AppManager.networkType);
        // offline the kept user is not logged in automatically
        assertEquals(LoginActivity.class.getName(), AppStartTest.launch().getComponent().getClassName());

        connect(true, ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", AppManager.networkType);
        // Back on wifi, the same kept user goes straight to the main screen, flagged as the first
        // automatic login.
        Intent home = AppStartTest.launch();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("First_auto_login", home.getStringExtra("AutoLogin"));
    }

    @Test
    public void mobileConnectionsAreNamedByTheirGeneration() {
        // LTE counts as 4g, HSPA as 3g and EDGE as 2g; losing the connection reports disconnect
        // whatever the subtype.
        connect(true, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4g", AppManager.networkType);
        connect(true, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals("3g", AppManager.networkType);
        connect(true, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("2g", AppManager.networkType);
        connect(false, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("disconnect", AppManager.networkType);
    }
}
