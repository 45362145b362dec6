package com.dornenia.sfctoken;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;

import okhttp3.Dispatcher;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.Metadata;
import org.web3j.crypto.Hash;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A user with one wallet: the wallet imported through the tokencore stand-in from a key of its
 * own, bound to a new account on the service stand-in, and logged in through LoginActivity.
 */
public final class WalletLogin {

    public static final String PASSWORD = "walletpass1";

    private WalletLogin() {
    }

    /** A private key of the name's own (64 hex digits), so tests don't share balances on the node. */
    public static String keyFor(String name) {
        return Hash.sha3String("wallet-jobs-" + name).substring(2);
    }

    /**
     * Logs in as the new account, adds the coins to the wallet as the coin list does
     * (services/coin/addasset) and answers the main screen LoginActivity opened.
     */
    public static MainActivity login(String account, String key, String... coins) throws IOException {
        Stubs.service.addUser(account, Md5Util.md5("secret1"));
        // The session is static: a user another test logged in would start the app at home.
        UserSession.clearUser();
        LoginActivity login = Stubs.open(LoginActivity.class, AppStartTest.launch());
        // LoginActivity gave WalletManager its keystore directory.
        Wallet wallet = WalletManager.importWalletFromPrivateKey(
                new Metadata("ETHEREUM", "MAINNET", "main", ""), key, PASSWORD, true);
        Stubs.service.addWallet(account, "0x" + wallet.getAddress(), "main");
        Stubs.type(login, R.id.login_etUnameInput, account);
        Stubs.type(login, R.id.login_etPasswordInput, "secret1");
        Stubs.click(login, R.id.login_tvBtnlogin);
        Stubs.await(login::isFinishing);
        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        for (CoinAssetsBean coin : api.getCoinAssets("", "-1").execute().body().getData()) {
            if (Arrays.asList(coins).contains(coin.getCoinName())) {
                Map<String, String> add = new HashMap<>();
                add.put("id", coin.getId());
                add.put("userAddress", "0x" + wallet.getAddress());
                add.put("type", "1");
                api.addCoinAsset(add).execute();
            }
        }
        // The wallet tab loads only when its last load is over 2 s of uptime back, as on a
        // device that has been up for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Stubs.open(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Waits until every request the app made has been answered and its answer handled. */
    public static void settle() {
        Dispatcher calls = ApiClient.getHttpClient().dispatcher();
        Stubs.await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list as laid out on the screen. */
    public static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks row i of a list as a user would. */
    public static void clickRow(RecyclerView list, int i) {
        row(list, i).performClick();
    }
}
