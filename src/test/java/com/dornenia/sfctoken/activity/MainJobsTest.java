/*
 * Robolectric tests drive the main screen against the stubbed service that Stubs.start prepares
 * and Stubs.settle drains around each test. openMain logs in, lets the main looper run, and builds
 * MainActivity from the intent the login screen started. keystoreOnService puts a keystore on the
 * service so the main screen has a wallet to restore. Start-up work is asynchronous, so tests poll
 * with Stubs.await until a preference or dialog appears. Each latest version a test registers is
 * removed in a finally block, so later logins and tests don't see it.
 */
package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.application.myService.UpdateService;
import com.dornenia.sfctoken.utils.Md5Util;

import org.consenlabs.tokencore.wallet.Identity;
import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.protocol.ObjectMapperFactory;

import java.io.File;
import java.time.Duration;

/** The main screen: its start-up calls, the wallets it restores and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    /** No answer of this test's screens may arrive in the next test. */
    @After
    public void tearDown() {
        Stubs.settle();
    }

    /** From the launcher through login to the main screen, as a later run (no guide) goes. */
    public static ActivityController<MainActivity> openMain(String account, String password) {
        LoginActivity login = Stubs.logIn(account, password);
        // A device has been up for a while: the wallet tab reloads at most every 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity returns the intent login fired, so MainActivity gets login's
        // extras; setup runs the activity through its lifecycle up to resumed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    /** A keystore of a new key, as another device of the user uploaded it; answers its address (0x). */
    public static String keystoreOnService(String account, String name, String password) throws Exception {
        // A fresh random key on each call keeps addresses from colliding between tests.
        ECKeyPair key = Keys.createEcKeyPair();
        String json = ObjectMapperFactory.getObjectMapper()
                .writeValueAsString(org.web3j.crypto.Wallet.createLight(password, key));
        // Keys.getAddress gives the hex without a prefix; the 0x form is what the test later
        // expects under Current_Wallet.
        String address = "0x" + Keys.getAddress(key);
        Stubs.service.addWallet(account, address, name, json);
        return address;
    }

    @Test
    public void mainStartsWithTheWalletTabRestoresWalletsAndSwitchesTabs() throws Exception {
        Stubs.service.addUser("main1", Md5Util.md5("secret1"));
        String address = keystoreOnService("main1", "first", "walletpw1");
        MainActivity main = openMain("main1", "secret1").get();
        // Waiting on EOS_ alone assumes ETH_ is written by the time EOS_ is, since the next line
        // reads ETH_ without waiting.
        Stubs.await(() -> PrefsUtil.getString(main, "EOS_") != null);

        assertEquals("4", PrefsUtil.getString(main, "EOS_"));
        assertEquals("18", PrefsUtil.getString(main, "ETH_"));
        Stubs.await(() -> PrefsUtil.getString(main, "version_message") != null);
        // The stored answer is checked as text for its JSON number field rather than parsed.
        assertTrue(PrefsUtil.getString(main, "version_message").contains("\"number\":\"1.0.0\""));

        Wallet restored = WalletManager.findWalletByAddress("ETHEREUM", address);
        assertNotNull(restored);
        assertTrue(restored.getKeystore().verifyPassword("walletpw1"));
        // The restore writes the keystore to files/wallets, named by the wallet's id.
        assertTrue(new File(main.getFilesDir(), "wallets/" + restored.getId() + ".json").isFile());
        assertEquals(address, PrefsUtil.getString(main, "Current_Wallet"));
        // the identity made at the restore has no password written in the code
        assertFalse(Identity.getCurrentIdentity().getWallets().get(0).getKeystore().verifyPassword("123456"));

        // The service's version matches the installed one, so no update dialog may show.
        assertNull(updateDialog());

        // createSlidingMenu answers the selected tab index: 0 for the wallet tab at start, 2 once
        // the market tab is clicked.
        assertEquals(0, main.createSlidingMenu());
        Stubs.click(main, R.id.main_market);
        // Idling lets the fragment transaction commit before the tab index and fragment visibility
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.createSlidingMenu());
        // Fragments are tagged "fragment" plus their tab index.
        Fragment market = main.getSupportFragmentManager().findFragmentByTag("fragment2");
        Fragment wallet = main.getSupportFragmentManager().findFragmentByTag("fragment0");
        assertFalse(market.isHidden());
        assertTrue(wallet.isHidden());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndForcesItOnlyWhenForcestatusIsOne() {
        Stubs.service.addUser("main2", Md5Util.md5("secret1"));
        // The returned handle is what removeVersion takes; the finally block removes the version
        // even when an assertion fails.
        long optional = Stubs.service.setLatestVersion("0", 2, "1.1.0", "https://download.example/b.apk", "b", false);
        try {
            MainActivity main = openMain("main2", "secret1").get();
            Stubs.await(() -> updateDialog() != null);
            AlertDialog offer = updateDialog();
            // An optional update can be cancelled and keeps its negative button, unlike the forced
            // one below.
            assertTrue(shadowOf(offer).isCancelable());
            assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            assertTrue(PrefsUtil.getString(main, "version_message").contains("b.apk"));
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Accepting the offer starts UpdateService.
            assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        } finally {
            Stubs.service.removeVersion(optional);
        }

        long forced = Stubs.service.setLatestVersion("0", 3, "1.0.1", "https://download.example/c.apk", "c", true);
        try {
            MainActivity main = openMain("main2", "secret1").get();
            Stubs.await(() -> updateDialog() != null);
            AlertDialog force = updateDialog();
            assertFalse(shadowOf(force).isCancelable());
            assertEquals(View.GONE, force.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            force.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
            // the download goes on behind a message that can't be dismissed
            AlertDialog downloading = updateDialog();
            assertNotSame(force, downloading);
            assertFalse(shadowOf(downloading).isCancelable());
        } finally {
            Stubs.service.removeVersion(forced);
        }

        // 0.9.9 is older than the installed version, so even a forced flag must not bring a
        // dialog.
        long older = Stubs.service.setLatestVersion("0", 4, "0.9.9", "https://download.example/d.apk", "d", true);
        try {
            // Clearing the shown dialogs keeps the still-open downloading message from the
            // previous part from being found.
            ShadowDialog.reset();
            MainActivity main = openMain("main2", "secret1").get();
            // Waiting for d.apk in the stored answer makes sure the check ran before asserting
            // that no dialog showed.
            Stubs.await(() -> PrefsUtil.getString(main, "version_message").contains("d.apk"));
            assertNull(updateDialog());
        } finally {
            Stubs.service.removeVersion(older);
        }
    }

    @Test
    public void aForcedVersionOfMorePartsThanTheInstalledOneIsOffered() {
        Stubs.service.addUser("main3", Md5Util.md5("secret1"));
        // the service's 1.0.0.1 against the installed 1.0.0
        long forced = Stubs.service.setLatestVersion("0", 5, "1.0.0.1", "https://download.example/e.apk", "e", true);
        try {
            openMain("main3", "secret1");
            Stubs.await(() -> updateDialog() != null);
            assertFalse(shadowOf(updateDialog()).isCancelable());
        } finally {
            Stubs.service.removeVersion(forced);
        }
    }

    /** The last update dialog still showing, or null. */
    private static AlertDialog updateDialog() {
        AlertDialog found = null;
        // Each showing AlertDialog overwrites the previous match, so the one latest in the shown
        // list wins; dismissed dialogs are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }
}
