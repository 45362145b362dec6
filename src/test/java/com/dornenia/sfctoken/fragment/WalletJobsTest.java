package com.dornenia.sfctoken.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.WalletLogin;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.adapter.CoinAdapter;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Credentials;

import java.math.BigInteger;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The wallet tab's balances, read from the Ethereum node stand-in and priced by the service. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Token contract addresses passed to creditToken; balances credited under them come back as
     * the SCF and EOS rows.
     */
    private static final String SCF = "0xd3ebdaea9aeac98de723f640bce4aa07e2e44192";

    private static final String EOS = "0x86fa049857e0209aa7d9e616f7eb3b3b78ecfdb0";

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    @Test
    public void walletTabShowsEthAndTokenBalancesPricedFromTheMarket() throws Exception {
        String key = WalletLogin.keyFor("balances");
        String address = Credentials.create(key).getAddress();
        // 1500000000000000000 at 18 decimals is 1.5 ETH, the count asserted for the ETH row.
        Stubs.node.creditEth(address, new BigInteger("1500000000000000000"));
        // 250 followed by 18 zeros at 18 decimals reads as 250.0 SCF.
        Stubs.node.creditToken(SCF, address, new BigInteger("250000000000000000000"));
        // With the 4 decimals EOS has in the coin list, 123456 reads as 12.3456.
        Stubs.node.creditToken(EOS, address, BigInteger.valueOf(123456));

        MainActivity main = WalletLogin.login("wallet_balances", key, "EOS");
        RecyclerView list = main.findViewById(R.id.fwallet_assetsList);
        // Balances and prices load asynchronously, so the test waits until all three rows are
        // present before reading them.
        Stubs.await(() -> list.getAdapter().getItemCount() == 3);

        List<CoinAssets1Bean> rows = ((CoinAdapter) list.getAdapter()).getCoins();
        assertEquals("SCF", rows.get(0).getCoinName());
        assertEquals(250.0, rows.get(0).getCoinCount(), 1e-9);
        // Value is count times market price, giving 250 × 0.2 = 50 for SCF, 1.5 × 2000 = 3000 for
        // ETH and 12.3456 × 0.7 for EOS.
        assertEquals(50.0, rows.get(0).getCoinValue(), 1e-9);
        assertEquals("ETH", rows.get(1).getCoinName());
        assertEquals(1.5, rows.get(1).getCoinCount(), 1e-9);
        assertEquals(3000.0, rows.get(1).getCoinValue(), 1e-9);
        // EOS has 4 decimals in the coin list.
        assertEquals("EOS", rows.get(2).getCoinName());
        assertEquals(12.3456, rows.get(2).getCoinCount(), 1e-9);
        assertEquals(12.3456 * 0.7, rows.get(2).getCoinValue(), 1e-9);
        View eth = WalletLogin.row(list, 1);
        // The row shows the count with four decimals and the value as "$ " plus two decimals.
        assertEquals("1.5000", ((TextView) eth.findViewById(R.id.adapter_walletAssetNumber)).getText().toString());
        assertEquals("$ 3000.00", ((TextView) eth.findViewById(R.id.adapter_walletAssetValue)).getText().toString());
        // The total sums every row: 50 + 3000 + 8.64192 = 3058.64192, shown with two decimals.
        assertEquals("3058.64", ((TextView) main.findViewById(R.id.fwallet_tatalAssets)).getText().toString());
    }

    @Test
    public void aHeldCoinMissingFromTheCoinListLeavesTheOtherRowsShown() throws Exception {
        String key = WalletLogin.keyFor("unlisted");
        String address = Credentials.create(key).getAddress();
        Stubs.node.creditEth(address, new BigInteger("1000000000000000000"));
        MainActivity main = WalletLogin.login("wallet_unlisted", key, "EOS");
        RecyclerView list = main.findViewById(R.id.fwallet_assetsList);
        // Three rows appear although only ETH was credited, so listed coins show even at a zero
        // balance.
        Stubs.await(() -> list.getAdapter().getItemCount() == 3);

        // BTC (seeded just before EOS) has a market price but is not in the wallet coin list
        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        long eosId = 0;
        // The coin list is searched for EOS's id, because BTC's id is derived from it below.
        for (CoinAssetsBean coin : api.getCoinAssets("", "-1").execute().body().getData()) {
            if ("EOS".equals(coin.getCoinName())) {
                eosId = Long.parseLong(coin.getId());
            }
        }
        Map<String, String> add = new HashMap<>();
        // BTC was seeded directly before EOS, so its id is one below EOS's.
        add.put("id", String.valueOf(eosId - 1));
        add.put("userAddress", address);
        add.put("type", "1");
        api.addCoinAsset(add).execute();
        // Lets tasks queued on the main looper during the next three seconds run before the tabs
        // are switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Leaving the wallet tab and returning to it makes the wallet reload the user's coin list,
        // which now has a fourth entry.
        Stubs.click(main, R.id.main_mine);
        shadowOf(Looper.getMainLooper()).idle();
        Stubs.click(main, R.id.main_home);
        Stubs.await(() -> list.getAdapter().getItemCount() == 4);

        List<CoinAssets1Bean> rows = ((CoinAdapter) list.getAdapter()).getCoins();
        // The newly added BTC is appended last, and the ETH row still reads 1.0.
        assertEquals("BTC", rows.get(3).getCoinName());
        assertEquals(1.0, rows.get(1).getCoinCount(), 1e-9);
        // Only ETH holds a balance, so the total is 1 × 2000.
        assertEquals("2000.00", ((TextView) main.findViewById(R.id.fwallet_tatalAssets)).getText().toString());
    }
}
