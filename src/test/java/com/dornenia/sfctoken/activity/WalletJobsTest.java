/*
 * Runs the wallet jobs from a logged-in main screen under Robolectric. Each test checks the
 * service's record through Stubs.service.wallet and the device's keys through tokencore's
 * WalletManager. mnemonicWalletOnService seeds an account with a real encrypted keystore before
 * login, so the app has a wallet to restore. next follows the intent a screen started and consumes
 * it; peekNextStartedActivity is used instead wherever the same intent is needed again. The
 * helpers tap, backTo and shownDialog run the main looper or wait, so a click, a resume or a
 * dialog has taken effect before the test reads the screen. fillImport and importError share the
 * import screen's form; row finds a coin row in the coin list.
 */
package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.activity.a_wallet.SetWalletHeaderActivity;
import com.dornenia.sfctoken.activity.a_wallet.TestWalletActivity;
import com.dornenia.sfctoken.activity.d_mine.util.ChangePasswordActivity;
import com.dornenia.sfctoken.adapter.CoinAdapter;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.fragment.MarketJobsTest;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;
import com.dornenia.sfctoken.views.CustomDialog;

import org.consenlabs.tokencore.wallet.Identity;
import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.keystore.V3Keystore;
import org.consenlabs.tokencore.wallet.keystore.V3MnemonicKeystore;
import org.consenlabs.tokencore.wallet.model.Metadata;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.protocol.ObjectMapperFactory;
import org.web3j.utils.Numeric;

import okhttp3.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The wallet jobs, each from the app's start through the wallet tab, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from a freshly prepared Stubs environment and logs in by itself.
        Stubs.start();
    }

    /** No answer of this test's screens may arrive in the next test. */
    @After
    public void tearDown() {
        Stubs.settle();
    }

    /** A mnemonic wallet whose keystore the service holds for the account; answers {address, words}. */
    static String[] mnemonicWalletOnService(String account, String name, String password) {
        // 16 random bytes are 128 bits of entropy, which makes a 12-word BIP39 phrase. Each call
        // gives a different wallet, so one account can be seeded with two.
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        String words = MnemonicUtils.generateMnemonic(entropy);
        // The keystore is encrypted with the given password, which the app later needs to export
        // or change it.
        V3Keystore keystore = V3MnemonicKeystore.create(new Metadata("ETHEREUM", "MAINNET", name, ""), words, null, password);
        // The keystore's address has no "0x" prefix, so it is added here to match the form the
        // service and the tests compare.
        String address = "0x" + keystore.getAddress();
        // The keystore JSON goes to the service with the wallet, so the app can restore the wallet
        // locally after login.
        Stubs.service.addWallet(account, address, name, keystore.toJson());
        return new String[]{address, words};
    }

    /** Opens the screen the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the screen
        // started after this one. If nothing was started, the intent is null and the class check
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Stubs.open(type, intent);
    }

    /** Back on the main screen after another screen closed. */
    static void backTo(ActivityController<MainActivity> main) {
        // Resuming runs the main screen's refresh, so the assertions after backTo see changes made
        // on other screens. Idling runs the work that refresh posted.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the frame after it (ButterKnife takes one click per frame). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog shownDialog(Class<? extends Dialog> type, Dialog not) {
        // Waits for a showing dialog of the given type that is not the `not` one. Passing an
        // earlier dialog makes a second export wait for its own dialog instead of accepting the
        // first, which may still be the latest one.
        Stubs.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d != not && d.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Types the wallet password into the short input dialog the screen opened and saves it. */
    static void enterPassword(String password) {
        // Reads the latest dialog, so it must be called right after the click that opened the
        // password dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.dialogInput)).setText(password);
        input.findViewById(R.id.dialog_save).performClick();
    }

    static List<String> walletTabCoins(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fwallet_assetsList);
        List<String> names = new ArrayList<>();
        // Names are collected in adapter order, so tests can assert the order as well as the
        // contents.
        for (CoinAssets1Bean coin : ((CoinAdapter) list.getAdapter()).getCoins()) {
            names.add(coin.getCoinName());
        }
        return names;
    }

    @Test
    public void createAWalletFromTheWalletTab() {
        Stubs.service.addUser("wcreate", Md5Util.md5("secret1"));
        ActivityController<MainActivity> controller = MainJobsTest.openMain("wcreate", "secret1");
        MainActivity main = controller.get();
        // An account with no wallet shows the create prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fwallet_showCreateWallet).getVisibility());

        Stubs.click(main, R.id.fwallet_createWallet);
        // The main screen is paused while another screen is in front, matching the backTo at the
        // end.
        controller.pause();
        WalletCreateActivity create = next(main, WalletCreateActivity.class);
        Stubs.type(create, R.id.walletCreate_name, "savings");
        Stubs.type(create, R.id.walletCreate_password, "walletpw1");
        Stubs.type(create, R.id.walletCreate_repeatPassword, "walletpw1");
        Stubs.click(create, R.id.walletCreate_confirm);
        Stubs.await(create::isFinishing);

        // The new account's only wallet is at index 0, and the service holds the same keystore the
        // session does.
        WalletBean created = UserSession.getUser().getWallet().get(0);
        Map<String, Object> onService = Stubs.service.wallet("wcreate", created.getAddress());
        assertEquals("savings", onService.get("name"));
        assertEquals(created.getKeystore(), onService.get("keystore"));
        WalletBackupActivity backup = next(create, WalletBackupActivity.class);
        String words = backup.getIntent().getStringExtra("Mnemonic");
        Wallet wallet = WalletManager.findWalletByAddress("ETHEREUM", created.getAddress());
        // The phrase handed to the backup screen is the one the local keystore decrypts with the
        // chosen password.
        assertEquals(words, WalletManager.exportMnemonic(wallet.getId(), "walletpw1").getMnemonic());
        // The words are shown numbered, with three spaces between entries, for example "1. word
        // 2. ...".
        assertTrue(text(backup, R.id.walletBackup_words).startsWith("1. " + words.split(" ")[0] + "   2. "));

        backTo(controller);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fwallet_showWallet).getVisibility());
        assertEquals("savings", text(main, R.id.fwallet_wname));
    }

    @Test
    public void theKeyDemoScreenExportsTheWalletItCreated() {
        TestWalletActivity demo = Stubs.open(TestWalletActivity.class, new Intent());
        MarketJobsTest.tap(demo, R.id.btn_create_two);
        MarketJobsTest.tap(demo, R.id.btn_create_one);
        // The id typed into the field is the first wallet id of the current identity's keystore.
        // Pressing btn_create_one with it must leave that wallet first in the identity.
        String id = Identity.getCurrentIdentity().getKeystore().getWalletIDs().get(0);
        Stubs.type(demo, R.id.input_one_name, id);
        MarketJobsTest.tap(demo, R.id.btn_create_one);
        assertEquals(id, Identity.getCurrentIdentity().getWallets().get(0).getId());

        // System.out is swapped for a buffer during the click and restored in finally, so later
        // tests print normally even if the click throws.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        try {
            Stubs.click(demo, R.id.btn_create_two);
        } finally {
            System.setOut(console);
        }
        // The captured output is only checked for a run of six asterisks.
        assertTrue(log.toString().contains("******"));
    }

    @Test
    public void importAWalletFromItsPrivateKey() throws Exception {
        Stubs.service.addUser("wimport", Md5Util.md5("secret1"));
        // A seeded first wallet makes the imported one the second, at index 1.
        mnemonicWalletOnService("wimport", "first", "walletpw1");
        ECKeyPair key = Keys.createEcKeyPair();
        // The key is written as exactly 64 hex digits, zero-padded, so a key with leading zero
        // bytes still has the full 32-byte length.
        String privateKey = Numeric.toHexStringNoPrefixZeroPadded(key.getPrivateKey(), 64);
        MainActivity main = MainJobsTest.openMain("wimport", "secret1").get();

        Stubs.click(main, R.id.fwallet_manager);
        WalletDetailActivity detail = next(main, WalletDetailActivity.class);
        Stubs.click(detail, R.id.walletDetail_updatePassword);
        ChangePasswordActivity change = next(detail, ChangePasswordActivity.class);
        // The import screen is reached from the password-change screen's export button.
        Stubs.click(change, R.id.ac_change_code_export);
        WalletImportActivity importer = next(change, WalletImportActivity.class);
        Stubs.click(importer, R.id.walletImport_tabPrivateKey);
        fillImport(importer, privateKey, "walletpw2");
        Stubs.click(importer, R.id.walletImport_confirm);
        Stubs.await(importer::isFinishing);

        String address = "0x" + Keys.getAddress(key);
        assertEquals("imported", Stubs.service.wallet("wimport", address).get("name"));
        assertEquals(2, UserSession.getUser().getWallet().size());
        assertEquals(address, UserSession.getUser().getWallet().get(1).getAddress());
        Wallet wallet = WalletManager.findWalletByAddress("ETHEREUM", address);
        // The keys are compared as numbers, so letter case or leading zeros in the exported hex do
        // not matter.
        assertEquals(new BigInteger(privateKey, 16), new BigInteger(wallet.exportPrivateKey("walletpw2"), 16));
    }

    @Test
    public void switchTheCurrentWalletInWalletManage() {
        Stubs.service.addUser("wswitch", Md5Util.md5("secret1"));
        String first = mnemonicWalletOnService("wswitch", "alpha", "walletpw1")[0];
        String second = mnemonicWalletOnService("wswitch", "beta", "walletpw1")[0];
        ActivityController<MainActivity> controller = MainJobsTest.openMain("wswitch", "secret1");
        MainActivity main = controller.get();
        // The first seeded wallet is current after login, and "Current_Wallet" holds its address.
        assertEquals("alpha", text(main, R.id.fwallet_wname));
        assertEquals(first, PrefsUtil.getString(main, "Current_Wallet"));

        Stubs.click(main, R.id.mRlWalletTitle);
        controller.pause();
        WalletManageActivity manage = next(main, WalletManageActivity.class);
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.walletManage_list);
        // Moving the clock 100 ms lets the list lay out its rows before the test counts its
        // children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getChildCount());
        // Only the current wallet's row shows the marker.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.walletManageItem_current).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.walletManageItem_current).getVisibility());
        // Choosing the other row makes it current and closes the manage screen at once.
        list.getChildAt(1).performClick();
        assertTrue(manage.isFinishing());

        backTo(controller);
        assertEquals(second, PrefsUtil.getString(main, "Current_Wallet"));
        assertEquals("beta", text(main, R.id.fwallet_wname));
    }

    @Test
    public void quickChangeChecksTheWalletPasswordThenAsksTheService() {
        Stubs.service.addUser("wquick", Md5Util.md5("secret1"));
        mnemonicWalletOnService("wquick", "first", "walletpw1");
        MainActivity main = MainJobsTest.openMain("wquick", "secret1").get();
        Stubs.click(main, R.id.fwallet_rechange);
        // peek leaves the intent in place for next, and the copy is used below to open a new
        // QuickChangeActivity.
        Intent toQuickChange = shadowOf(main).peekNextStartedActivity();
        QuickChangeActivity quick = next(main, QuickChangeActivity.class);
        Stubs.type(quick, R.id.quickChange_amount, "1");
        Stubs.type(quick, R.id.quickChange_password, "walletpw2");
        int before = Stubs.toasts();
        Stubs.click(quick, R.id.quickChange_confirm);
        // The wallet password is checked on the device first: the wrong one shows the
        // wallet-password message.
        assertEquals(main.getString(R.string.钱包密码不正确), Stubs.awaitToast(before));

        // The second try uses a new QuickChangeActivity built from the same intent.
        quick = Stubs.open(QuickChangeActivity.class, toQuickChange);
        Stubs.type(quick, R.id.quickChange_amount, "1");
        Stubs.type(quick, R.id.quickChange_password, "walletpw1");
        before = Stubs.toasts();
        Stubs.click(quick, R.id.quickChange_confirm);
        // a new account has no SCF profit to change
        assertEquals(main.getString(R.string.ErrorCode_3002), Stubs.awaitToast(before));
        // The service's refusal keeps the screen open.
        assertFalse(quick.isFinishing());
    }

    @Test
    public void exportTheKeyTheKeystoreAndTheWordsAfterTheWalletPassword() throws Exception {
        Stubs.service.addUser("wexport", Md5Util.md5("secret1"));
        String[] wallet = mnemonicWalletOnService("wexport", "first", "walletpw1");
        MainActivity main = MainJobsTest.openMain("wexport", "secret1").get();
        Stubs.click(main, R.id.fwallet_manager);
        WalletDetailActivity detail = next(main, WalletDetailActivity.class);

        Stubs.click(detail, R.id.walletDetail_exportPrikey);
        // Each export asks for the wallet password in the input dialog before it shows anything.
        enterPassword("walletpw1");
        Dialog keyDialog = shownDialog(CustomDialog.class, null);
        String key = ((TextView) keyDialog.findViewById(R.id.dilog_tv_two)).getText().toString();
        // The shown key must derive the seeded address, which proves it is that wallet's private
        // key.
        assertEquals(wallet[0], "0x" + Keys.getAddress(ECKeyPair.create(new BigInteger(key, 16))));

        Stubs.click(detail, R.id.walletDetail_exportKeystore);
        enterPassword("walletpw1");
        // The key dialog is excluded, so the wait only ends at the new dialog holding the
        // keystore.
        Dialog keystoreDialog = shownDialog(CustomDialog.class, keyDialog);
        String keystore = ((TextView) keystoreDialog.findViewById(R.id.dilog_tv_two)).getText().toString();
        // The exported keystore decrypts with the same password to the same private key.
        assertEquals(new BigInteger(key, 16), V3Keystore.fromJson(keystore).decryptKeyPair("walletpw1").getPrivateKey());

        Stubs.click(detail, R.id.walletDetail_exportMnemonic);
        enterPassword("walletpw1");
        // The phrase export starts the backup screen asynchronously, so the test waits for the
        // intent before it opens the screen.
        Stubs.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WalletBackupActivity backup = next(detail, WalletBackupActivity.class);
        assertEquals(wallet[1], backup.getIntent().getStringExtra("Mnemonic"));
        // "fromAc" tells the backup screen it was opened from the detail screen.
        assertEquals("Detail", backup.getIntent().getStringExtra("fromAc"));
    }

    @Test
    public void renameTheWalletAndChangeItsCover() {
        Stubs.service.addUser("wrename", Md5Util.md5("secret1"));
        String address = mnemonicWalletOnService("wrename", "first", "walletpw1")[0];
        ActivityController<MainActivity> controller = MainJobsTest.openMain("wrename", "secret1");
        MainActivity main = controller.get();
        Stubs.click(main, R.id.fwallet_manager);
        controller.pause();
        WalletDetailActivity detail = next(main, WalletDetailActivity.class);
        Stubs.click(detail, R.id.mLlWalletDetailMod);
        // The intent is kept so the header screen's result can be delivered to the detail screen
        // later.
        Intent toHeader = shadowOf(detail).peekNextStartedActivity();
        SetWalletHeaderActivity header = next(detail, SetWalletHeaderActivity.class);

        // tap is used rather than a plain click, so each click gets its own frame before the next
        // one.
        tap(header.findViewById(R.id.ac_wallet_set_name));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.dilog_input_wallet_et)).setText("travel");
        tap(nameDialog.findViewById(R.id.dialog_input_wallet_name_sure));
        // The name is saved on the service asynchronously, so the test waits for it there.
        Stubs.await(() -> "travel".equals(Stubs.service.wallet("wrename", address).get("name")));
        tap(header.findViewById(R.id.ac_wallet_set_image));
        Dialog imageDialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) imageDialog.findViewById(R.id.dilog_images_all)).getChildAt(4).performClick();
        tap(imageDialog.findViewById(R.id.dilog_select_image_sure));
        Stubs.await(() -> "5".equals(Stubs.service.wallet("wrename", address).get("cover")));
        assertEquals("5", UserSession.getUser().getWallet().get(0).getCover());

        header.onBackPressed();
        // Robolectric does not pass results between screens, so the header's result code and
        // intent are handed to the detail screen by hand.
        shadowOf(detail).receiveResult(toHeader, shadowOf(header).getResultCode(), shadowOf(header).getResultIntent());
        assertEquals("travel", text(detail, R.id.walletDetil_title));
        backTo(controller);
        assertEquals("travel", text(main, R.id.fwallet_wname));
        // The main screen's header picture must be the drawable created from t5.
        assertEquals(R.drawable.t5, shadowOf(((ImageView) main.findViewById(R.id.fwallet_header)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyWalletNameLeavesTheNameAsItWas() {
        Stubs.service.addUser("wnoname", Md5Util.md5("secret1"));
        String address = mnemonicWalletOnService("wnoname", "first", "walletpw1")[0];
        MainActivity main = MainJobsTest.openMain("wnoname", "secret1").get();
        Stubs.click(main, R.id.fwallet_manager);
        WalletDetailActivity detail = next(main, WalletDetailActivity.class);
        Stubs.click(detail, R.id.mLlWalletDetailMod);
        SetWalletHeaderActivity header = next(detail, SetWalletHeaderActivity.class);

        tap(header.findViewById(R.id.ac_wallet_set_name));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // Confirming with the field left empty must not send an empty name; the dialog is then
        // closed.
        tap(nameDialog.findViewById(R.id.dialog_input_wallet_name_sure));
        nameDialog.dismiss();
        // a cover change sends the name along
        tap(header.findViewById(R.id.ac_wallet_set_image));
        Dialog imageDialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) imageDialog.findViewById(R.id.dilog_images_all)).getChildAt(2).performClick();
        tap(imageDialog.findViewById(R.id.dilog_select_image_sure));
        Stubs.await(() -> "3".equals(Stubs.service.wallet("wnoname", address).get("cover")));
        // The cover change sent the old name, so the name on the service stays unchanged.
        assertEquals("first", Stubs.service.wallet("wnoname", address).get("name"));
        header.onBackPressed();
        // The result intent also carries the unchanged name back to the detail screen.
        assertEquals("first", shadowOf(header).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void changeTheWalletPassword() {
        Stubs.service.addUser("wpass", Md5Util.md5("secret1"));
        String[] wallet = mnemonicWalletOnService("wpass", "first", "walletpw1");
        String address = wallet[0];
        MainActivity main = MainJobsTest.openMain("wpass", "secret1").get();
        Stubs.click(main, R.id.fwallet_manager);
        WalletDetailActivity detail = next(main, WalletDetailActivity.class);
        Stubs.click(detail, R.id.walletDetail_updatePassword);
        ChangePasswordActivity change = next(detail, ChangePasswordActivity.class);
        Stubs.type(change, R.id.ac_change_code_one, "walletpw1");
        Stubs.type(change, R.id.ac_change_code_two, "walletpw9");
        Stubs.type(change, R.id.ac_change_code_three, "walletpw9");
        Stubs.click(change, R.id.ac_change_code_change);
        Stubs.await(change::isFinishing);

        Map<String, Object> onService = Stubs.service.wallet("wpass", address);
        // The service's keystore now accepts the new password, and the name it carries is
        // unchanged.
        assertTrue(V3Keystore.fromJson((String) onService.get("keystore")).verifyPassword("walletpw9"));
        assertEquals("first", onService.get("name"));
        Wallet local = WalletManager.findWalletByAddress("ETHEREUM", address);
        assertTrue(local.getKeystore().verifyPassword("walletpw9"));
        assertFalse(local.getKeystore().verifyPassword("walletpw1"));
        // Re-encrypting keeps the same phrase, which can now be exported with the new password.
        assertEquals(wallet[1], WalletManager.exportMnemonic(local.getId(), "walletpw9").getMnemonic());

        // the next start restores the wallets from the kept session: the new password stays
        Intent restart = AppStartTest.launch();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        Stubs.open(MainActivity.class, restart);
        assertTrue(WalletManager.findWalletByAddress("ETHEREUM", address).getKeystore().verifyPassword("walletpw9"));
    }

    @Test
    public void aWrongWalletPasswordExportsAndChangesNothing() {
        Stubs.service.addUser("wwrong", Md5Util.md5("secret1"));
        String address = mnemonicWalletOnService("wwrong", "first", "walletpw1")[0];
        Object keystore = Stubs.service.wallet("wwrong", address).get("keystore");
        MainActivity main = MainJobsTest.openMain("wwrong", "secret1").get();
        Stubs.click(main, R.id.fwallet_manager);
        WalletDetailActivity detail = next(main, WalletDetailActivity.class);

        Stubs.click(detail, R.id.walletDetail_exportPrikey);
        int before = Stubs.toasts();
        enterPassword("walletpw2");
        // A wrong password shows this toast and opens no CustomDialog with the key.
        assertEquals("password_incorrect", Stubs.awaitToast(before));
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        Stubs.click(detail, R.id.walletDetail_updatePassword);
        ChangePasswordActivity change = next(detail, ChangePasswordActivity.class);
        Stubs.type(change, R.id.ac_change_code_one, "walletpw2");
        Stubs.type(change, R.id.ac_change_code_two, "walletpw9");
        Stubs.type(change, R.id.ac_change_code_three, "walletpw9");
        before = Stubs.toasts();
        Stubs.click(change, R.id.ac_change_code_change);
        // The password change fails the same way: the screen stays open.
        assertEquals("password_incorrect", Stubs.awaitToast(before));
        assertFalse(change.isFinishing());
        // Neither the service's keystore nor the local one changed, and the old password still
        // works.
        assertEquals(keystore, Stubs.service.wallet("wwrong", address).get("keystore"));
        assertTrue(WalletManager.findWalletByAddress("ETHEREUM", address).getKeystore().verifyPassword("walletpw1"));
    }

    @Test
    public void addACoinAndTheWalletTabListsIt() {
        Stubs.service.addUser("wcoin", Md5Util.md5("secret1"));
        String address = mnemonicWalletOnService("wcoin", "first", "walletpw1")[0];
        ActivityController<MainActivity> controller = MainJobsTest.openMain("wcoin", "secret1");
        MainActivity main = controller.get();
        Stubs.await(() -> walletTabCoins(main).contains("ETH"));
        // A wallet starts with SCF and ETH, in that order.
        assertEquals(Arrays.asList("SCF", "ETH"), walletTabCoins(main));

        Stubs.click(main, R.id.fwallet_addNewAssets_new);
        controller.pause();
        CoinListActivity coinList = next(main, CoinListActivity.class);
        RecyclerView rows = (RecyclerView) coinList.findViewById(R.id.coinList_recycler);
        Stubs.await(() -> rows.getAdapter().getItemCount() > 0);
        // Moving the clock lets the list lay out its rows, because row only searches laid-out
        // children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View eos = row(rows, "EOS");
        // ETH is already added, so its state view is selected, and EOS is not.
        assertTrue(row(rows, "ETH").findViewById(R.id.adapter_coinListState).isSelected());
        assertFalse(eos.findViewById(R.id.adapter_coinListState).isSelected());
        eos.findViewById(R.id.adapter_coinListState).performClick();
        // Lets the add request finish before the row's contract address is read.
        Stubs.settle();
        String contract = ((TextView) eos.findViewById(R.id.adapter_coinListAddress)).getText().toString();
        // 25000 base units are the 2.5 EOS the total below assumes, credited on the chain node for
        // this wallet's address.
        Stubs.node.creditToken(contract, address, BigInteger.valueOf(25000));

        // Moving the clock three seconds lets the delayed work posted by the screens run before
        // the main screen resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        backTo(controller);
        Stubs.await(() -> walletTabCoins(main).contains("EOS"));
        // 2.5 EOS at the service's market price of 0.7 USDT
        assertEquals("1.75", text(main, R.id.fwallet_tatalAssets));
    }

    @Test
    public void createAndImportRefuseWhatTheyCannotUse() throws Exception {
        Stubs.service.addUser("wrules", Md5Util.md5("secret1"));
        Stubs.service.addUser("wothers", Md5Util.md5("secret1"));
        ECKeyPair taken = Keys.createEcKeyPair();
        // Another account already has this key's address, so importing the key later is refused.
        Stubs.service.addWallet("wothers", "0x" + Keys.getAddress(taken), "theirs");
        MainActivity main = MainJobsTest.openMain("wrules", "secret1").get();

        WalletCreateActivity create = Stubs.open(WalletCreateActivity.class, new Intent());
        Stubs.type(create, R.id.walletCreate_name, "savings");
        Stubs.type(create, R.id.walletCreate_password, "walletpw1");
        // The two passwords differ, so the mismatch message shows.
        Stubs.type(create, R.id.walletCreate_repeatPassword, "walletpw2");
        int before = Stubs.toasts();
        Stubs.click(create, R.id.walletCreate_confirm);
        assertEquals(main.getString(R.string.SurePasswordError), Stubs.awaitToast(before));
        create = Stubs.open(WalletCreateActivity.class, new Intent());
        Stubs.type(create, R.id.walletCreate_name, "savings");
        // "short12" has 7 characters, one under the 8-character minimum.
        Stubs.type(create, R.id.walletCreate_password, "short12");
        Stubs.type(create, R.id.walletCreate_repeatPassword, "short12");
        before = Stubs.toasts();
        Stubs.click(create, R.id.walletCreate_confirm);
        assertEquals(main.getString(R.string.最少8位), Stubs.awaitToast(before));

        // A web3j keystore encrypted with "rightpw1" is offered with "wrongpw1", so decryption
        // fails and the wallet-password message shows.
        String keystore = ObjectMapperFactory.getObjectMapper()
                .writeValueAsString(org.web3j.crypto.Wallet.createLight("rightpw1", Keys.createEcKeyPair()));
        assertEquals(main.getString(R.string.钱包密码不正确), importError(2, keystore, "wrongpw1"));
        assertEquals(main.getString(R.string.ws_invalid_mnemonic), importError(0, "not a real wallet phrase", "walletpw1"));

        WalletImportActivity importer = Stubs.open(WalletImportActivity.class, new Intent());
        Stubs.click(importer, R.id.walletImport_tabPrivateKey);
        fillImport(importer, Numeric.toHexStringNoPrefixZeroPadded(taken.getPrivateKey(), 64), "walletpw1");
        before = Stubs.toasts();
        Stubs.click(importer, R.id.walletImport_confirm);
        assertEquals(main.getString(R.string.ErrorCode_2011), Stubs.awaitToast(before));
        assertFalse(importer.isFinishing());
        // None of the refused attempts added a wallet to the session.
        assertTrue(UserSession.getUser().getWallet().isEmpty());
    }

    static void fillImport(WalletImportActivity importer, String content, String password) {
        // The same content and password go into every field, whichever tab is open, so the
        // keystore password and the new wallet password are equal.
        Stubs.type(importer, R.id.walletImport_content, content);
        Stubs.type(importer, R.id.walletImport_name, "imported");
        Stubs.type(importer, R.id.walletImport_keystorePassword, password);
        Stubs.type(importer, R.id.walletImport_password, password);
        Stubs.type(importer, R.id.walletImport_repeatPassword, password);
    }

    /** Imports in the given way (0 words, 1 key, 2 keystore) and answers the error the screen shows. */
    static String importError(int way, String content, String password) {
        WalletImportActivity importer = Stubs.open(WalletImportActivity.class, new Intent());
        // way indexes this array: 0 is the phrase tab, 1 the private-key tab and 2 the keystore
        // tab. Any other value throws ArrayIndexOutOfBoundsException.
        int[] tabs = {R.id.walletImport_tabMnemonic, R.id.walletImport_tabPrivateKey, R.id.walletImport_tabKeystore};
        Stubs.click(importer, tabs[way]);
        fillImport(importer, content, password);
        Stubs.click(importer, R.id.walletImport_confirm);
        // The error appears in the screen's own view rather than as a toast, and the screen stays
        // open.
        Stubs.await(() -> importer.findViewById(R.id.walletImport_error).getVisibility() == View.VISIBLE);
        assertFalse(importer.isFinishing());
        return text(importer, R.id.walletImport_error);
    }

    static View row(RecyclerView rows, String coin) {
        // Only rows attached to the list are searched, so a coin scrolled out of view ends in the
        // AssertionError below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (coin.equals(((TextView) row.findViewById(R.id.adapter_coinListName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + coin);
    }

}
