/*
 * Runs the AI tab's screens end to end. Accounts and wallets go to Stubs.service, while balances
 * are credited and transactions signed and posted to Stubs.node over HTTP. Most tests create a
 * user with newUser, may stake SCF with pledge, and move the service clock so profit builds up.
 * They then open the overview, profit, deposit, withdraw or reset screens and check both the
 * figures shown and the transfers the node records. Rule checks read the toast raised by a confirm
 * tap, and setUp fixes ETH at 2000 and SCF at 0.2, which every dollar figure depends on.
 */
package com.dornenia.sfctoken.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.activity.AIProfitActivity;
import com.dornenia.sfctoken.activity.AiWalletPageActivity;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.ProfitRecordActivity;
import com.dornenia.sfctoken.activity.b_ai_bot.OneKeyResetActivity;
import com.dornenia.sfctoken.activity.b_ai_bot.ResetRecordActivity;
import com.dornenia.sfctoken.activity.b_ai_bot.WithdrawActivity;
import com.dornenia.sfctoken.adapter.ProfitRecordAdapter;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.crypto.Wallet;
import org.web3j.protocol.ObjectMapperFactory;
import org.web3j.utils.Numeric;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.ethnode.EthNode;

/** The AI tab's jobs against the token service and Ethereum node stand-ins over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {

    /**
     * Encrypts each keystore that newUser makes, and is typed into every wallet page that should
     * accept the password.
     */
    private static final String WALLET_PASSWORD = "wallet-pw";
    /**
     * Token contract used for SCF credits, pledges and token balance checks.
     */
    private static final String SCF = "0xd3ebdaea9aeac98de723f640bce4aa07e2e44192";
    /**
     * Milliseconds in a day. Moving the clock DAY + 60000 passes one full day and a minute, so
     * exactly one day counts.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        Stubs.service.setPrice("ETH", "2000");
        Stubs.service.setPrice("SCF", "0.2");
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    @Test
    public void aiTabShowsTheInvestedCoins() throws Exception {
        ECKeyPair keys = newUser("ai-overview");
        // Sending 0.25 ETH to the official address makes it invested: 0.25 × 2000 = $500.00 on the
        // overview.
        send(keys, Stubs.service.officialAddress("ETH"), units("0.25"), "");
        MainActivity main = openAiTab("ai-overview");
        RecyclerView coins = (RecyclerView) main.findViewById(R.id.fai_investmentList);
        // The coin list holds 8 rows, with ETH at 0 and BTC at 1.
        Stubs.await(() -> coins.getAdapter().getItemCount() == 8);
        assertEquals("$500.00", text(main, R.id.fai_assetsNumber));
        View eth = MarketJobsTest.row(coins, 0);
        assertEquals("ETH", MarketJobsTest.text(eth, R.id.adapter_aiIndexName));
        assertEquals("0.2500", MarketJobsTest.text(eth, R.id.adapter_aiIndexCoinCount));
        assertEquals("500.00 USD", MarketJobsTest.text(eth, R.id.adapter_aiIndexPriceUsdt));
        View btc = MarketJobsTest.row(coins, 1);
        assertEquals("BTC", MarketJobsTest.text(btc, R.id.adapter_aiIndexName));
        // BTC has nothing invested, so its count is hidden, and its invest button only raises the
        // R.string.即将支持 toast.
        assertEquals(View.GONE, btc.findViewById(R.id.adapter_aiIndexCoinCount).getVisibility());
        int before = Stubs.toasts();
        btc.findViewById(R.id.adapter_aiIndexIn).performClick();
        assertEquals(main.getString(R.string.即将支持), Stubs.awaitToast(before));

        // The account is masked until the eye container is tapped.
        assertEquals("********", text(main, R.id.mTv_id_user));
        MarketJobsTest.tap(main, R.id.mLl_is_open_password);
        assertEquals("ai-overview", text(main, R.id.mTv_id_user));
    }

    @Test
    public void profitShowsTheScfIncomeAndItsDollarValue() throws Exception {
        ECKeyPair keys = newUser("ai-profit");
        // A stake of 1000 SCF gains 5 SCF for each full day. After one day the total is 1005.0000
        // SCF, and 1005 × 0.2 gives $201.00.
        pledge(keys, "1000");
        Stubs.service.advanceClock(DAY + 60000);
        long days = daysSinceLastTransfer();
        AIProfitActivity profit = openProfit(openAiTab("ai-profit"));
        String total = NumberFormatUtils.formatFourDecimals(1000 + 5 * days);
        Stubs.await(() -> text(profit, R.id.aiprofit_totalProfitSCF).equals(total + " SCF"));
        Stubs.await(() -> text(profit, R.id.aiprofit_balanceUsd)
                .equals("$" + NumberFormatUtils.formatTwoDecimals((1000 + 5 * days) * 0.2)));
    }

    @Test
    public void depositEthAndTakeItOut() throws Exception {
        ECKeyPair keys = newUser("ai-deposit");
        String wallet = address(keys);
        MainActivity main = openAiTab("ai-deposit");
        RecyclerView coins = (RecyclerView) main.findViewById(R.id.fai_investmentList);
        Stubs.await(() -> coins.getAdapter().getItemCount() == 8);
        View eth = MarketJobsTest.row(coins, 0);
        assertEquals("ETH", MarketJobsTest.text(eth, R.id.adapter_aiIndexName));

        eth.findViewById(R.id.adapter_aiIndexIn).performClick();
        // The invest button starts the wallet page; the started intent is taken from the shadow
        // and opened as a real activity.
        AiWalletPageActivity in = Stubs.open(AiWalletPageActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(in.findViewById(R.id.walletPage_comfirm).isShown());
        chooseWallet(in);
        // newUser credited 2 ETH, shown to four places.
        Stubs.await(() -> text(in, R.id.walletPage_walletBalance).equals("2.0000"));
        // Settling lets the price request finish, since the dollar-to-ETH conversion below needs
        // it.
        Stubs.settle(); // the ETH price is in
        // typed in dollars: the ETH amount follows at 2000 a coin
        in.findViewById(R.id.walletPage_transtionAmount).requestFocus();
        Stubs.type(in, R.id.walletPage_transtionAmount, "1000");
        // $1000 at 2000 a coin is 0.5000 ETH.
        assertEquals("0.5000", text(in, R.id.walletPage_transtionCount));
        Stubs.type(in, R.id.walletPage_walletPassword, WALLET_PASSWORD);
        int before = Stubs.toasts();
        MarketJobsTest.tap(in, R.id.walletPage_comfirm);
        assertEquals(in.getString(R.string.操作成功), Stubs.awaitToast(before));
        assertTrue(in.isFinishing());
        // The node's last transfer is the deposit: 0.5 ETH from the wallet to the official
        // address, 5 × 10^17 wei.
        EthNode.Transfer sent = lastTransfer();
        assertEquals(wallet, sent.from);
        assertEquals(Stubs.service.officialAddress("ETH"), sent.to);
        assertEquals(new BigInteger("500000000000000000"), sent.value);
        // The newest trade in the session carries the node's transaction hash.
        TradeDetailBean trade = UserSession.getTrades().getList().get(0);
        assertEquals(sent.hash, trade.getHashNum());
        assertEquals("ETH", trade.getCoinName());
        // The home screen is not resumed here: the overview follows the RefreshEvent the page posts.
        Stubs.await(() -> "0.5000".equals(MarketJobsTest.text(MarketJobsTest.row(coins, 0), R.id.adapter_aiIndexCoinCount)));
        // The invested 0.5 ETH at 2000 gives $1000.00.
        assertEquals("$1000.00", text(main, R.id.fai_assetsNumber));

        MarketJobsTest.row(coins, 0).findViewById(R.id.adapter_aiIndexOut).performClick();
        AiWalletPageActivity out = Stubs.open(AiWalletPageActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("0.5000", text(out, R.id.walletPage_walletBalance));
        chooseWallet(out);
        Stubs.type(out, R.id.walletPage_transtionCount, "0.2");
        Stubs.type(out, R.id.walletPage_walletPassword, WALLET_PASSWORD);
        // The balance before the take-out, so the assertion checks only the amount returned.
        BigInteger held = Stubs.node.balanceOf(wallet);
        before = Stubs.toasts();
        MarketJobsTest.tap(out, R.id.walletPage_comfirm);
        assertEquals(out.getString(R.string.操作成功), Stubs.awaitToast(before));
        // The 0.2 ETH taken out comes back as 2 × 10^17 wei, added to the balance held before.
        assertEquals(held.add(new BigInteger("200000000000000000")), Stubs.node.balanceOf(wallet));
        Stubs.await(() -> "0.3000".equals(MarketJobsTest.text(MarketJobsTest.row(coins, 0), R.id.adapter_aiIndexCoinCount)));
    }

    @Test
    public void takingOutWithAWalletWhoseKeystoreIsNotOnTheDeviceIsRefused() throws Exception {
        // the account's wallet, its keystore kept on another device only
        ECKeyPair keys = Keys.createEcKeyPair();
        Stubs.service.addUser("ai-no-keystore", Md5Util.md5("pass123"));
        Stubs.service.addWallet("ai-no-keystore", address(keys), "elsewhere");
        Stubs.node.creditEth(address(keys), units("2"));
        send(keys, Stubs.service.officialAddress("ETH"), units("0.25"), "");
        MainActivity main = openAiTab("ai-no-keystore");
        RecyclerView coins = (RecyclerView) main.findViewById(R.id.fai_investmentList);
        Stubs.await(() -> coins.getAdapter().getItemCount() == 8);
        MarketJobsTest.row(coins, 0).findViewById(R.id.adapter_aiIndexOut).performClick();
        AiWalletPageActivity out = Stubs.open(AiWalletPageActivity.class, shadowOf(main).getNextStartedActivity());
        chooseWallet(out);
        Stubs.type(out, R.id.walletPage_transtionCount, "0.1");
        Stubs.type(out, R.id.walletPage_walletPassword, WALLET_PASSWORD);
        // Without the keystore the password cannot be checked, and the page reports it as wrong.
        assertEquals(out.getString(R.string.钱包密码不正确), confirm(out, R.id.walletPage_comfirm));
        assertFalse(out.isFinishing());
    }

    @Test
    public void pledgeScfFromTheProfitScreen() throws Exception {
        ECKeyPair keys = newUser("ai-pledge");
        AIProfitActivity profit = openProfit(openAiTab("ai-pledge"));
        MarketJobsTest.tap(profit, R.id.aiprofit_recharge);
        AiWalletPageActivity page = Stubs.open(AiWalletPageActivity.class, shadowOf(profit).getNextStartedActivity());
        chooseWallet(page);
        // The SCF wallet page shows the 5000 SCF that newUser credited.
        Stubs.await(() -> text(page, R.id.walletPage_walletBalance).equals("5000.0000"));
        Stubs.type(page, R.id.walletPage_transtionCount, "100");
        Stubs.type(page, R.id.walletPage_walletPassword, WALLET_PASSWORD);
        int before = Stubs.toasts();
        MarketJobsTest.tap(page, R.id.walletPage_comfirm);
        assertEquals(page.getString(R.string.操作成功), Stubs.awaitToast(before));
        // A token transfer: token names the SCF contract, and value is 100 in 18-decimal units.
        EthNode.Transfer sent = lastTransfer();
        assertEquals(SCF, sent.token);
        assertEquals(address(keys), sent.from);
        assertEquals(Stubs.service.officialAddress("SCF"), sent.to);
        assertEquals(units("100"), sent.value);
        assertEquals("SCF", UserSession.getTrades().getList().get(0).getCoinName());
    }

    @Test
    public void withdrawScfProfitOrConvertItToEth() throws Exception {
        ECKeyPair keys = newUser("ai-withdraw");
        // Pledging all 5000 SCF leaves the wallet with no SCF, so token balances after a
        // withdrawal equal the amount paid out.
        pledge(keys, "5000");
        Stubs.service.advanceClock(DAY + 60000);
        AIProfitActivity profit = openProfit(openAiTab("ai-withdraw"));

        WithdrawActivity scf = openWithdraw(profit, "2");
        int before = Stubs.toasts();
        MarketJobsTest.tap(scf, R.id.walletPage_comfirm);
        assertEquals(scf.getString(R.string.操作成功), Stubs.awaitToast(before));
        // The 2 SCF withdrawn arrive as the wallet's whole SCF token balance.
        assertEquals(units("2"), Stubs.node.tokenBalanceOf(SCF, address(keys)));

        // Switching the payout coin to ETH converts 20 SCF at 0.2 into $4, which at 2000 a coin is
        // 0.002 ETH.
        WithdrawActivity eth = openWithdraw(profit, "20");
        MarketJobsTest.tap(eth, R.id.mLl_change_coin);
        eth.findViewById(R.id.dialog_button_eth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ETH", text(eth, R.id.mTv_change_coin_name));
        BigInteger held = Stubs.node.balanceOf(address(keys));
        before = Stubs.toasts();
        MarketJobsTest.tap(eth, R.id.walletPage_comfirm);
        assertEquals(eth.getString(R.string.操作成功), Stubs.awaitToast(before));
        assertEquals(held.add(units("0.002")), Stubs.node.balanceOf(address(keys)));
    }

    @Test
    public void oneKeyResetPledgesProfitAgainAndListsIt() throws Exception {
        ECKeyPair keys = newUser("ai-reset");
        pledge(keys, "1000");
        Stubs.service.advanceClock(DAY + 60000);
        AIProfitActivity profit = openProfit(openAiTab("ai-reset"));
        OneKeyResetActivity reset = openReset(profit);
        // The reset screen opens with 1000.0000 SCF for this one-day-old stake of 1000.
        assertEquals("1000.0000 SCF", text(reset, R.id.mTV_reset_balance));
        Stubs.type(reset, R.id.mET_reset_input_count, "3");
        MarketJobsTest.tap(reset, R.id.mLL_reset_wallet_choice);
        // Picks the first wallet in the dialog the choice row opens.
        MarketJobsTest.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_wallets_list), 0).performClick();
        Stubs.type(reset, R.id.mET_reset_wallet_password, WALLET_PASSWORD);
        int before = Stubs.toasts();
        MarketJobsTest.tap(reset, R.id.mTV_reset_commit);
        assertEquals(reset.getString(R.string.操作成功), Stubs.awaitToast(before));
        assertTrue(reset.isFinishing());

        // The records page, reached from the title bar's right text, lists the one reset: 3 units
        // with ETH as the coin.
        OneKeyResetActivity again = openReset(profit);
        MarketJobsTest.tap(again, R.id.qst_text_right);
        ResetRecordActivity records = Stubs.open(ResetRecordActivity.class, shadowOf(again).getNextStartedActivity());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.mRecyclerView);
        Stubs.await(() -> list.getAdapter().getItemCount() == 1);
        View row = MarketJobsTest.row(list, 0);
        assertEquals("3", MarketJobsTest.text(row, R.id.adapter_profitRecordCount));
        assertEquals("ETH", MarketJobsTest.text(row, R.id.adapter_profitRecordName));
    }

    @Test
    public void profitRecordsListEachPayoutOfItsType() throws Exception {
        ECKeyPair keys = newUser("ai-records");
        pledge(keys, "1000");
        // Twelve days and a minute, so days is 12 and the records need two pages.
        Stubs.service.advanceClock(12 * DAY + 60000);
        long days = daysSinceLastTransfer();
        AIProfitActivity profit = openProfit(openAiTab("ai-records"));

        MarketJobsTest.tap(profit, R.id.aiprofit_totalProfitContainer);
        ProfitRecordActivity pledged = Stubs.open(ProfitRecordActivity.class, shadowOf(profit).getNextStartedActivity());
        RecyclerView list = (RecyclerView) pledged.findViewById(R.id.profitRecord_list);
        // The first page holds at most 10 payouts.
        Stubs.await(() -> ((ProfitRecordAdapter) list.getAdapter()).items.size() == Math.min(days, 10));
        View row = MarketJobsTest.row(list, 0);
        assertEquals("SCF", MarketJobsTest.text(row, R.id.adapter_profitRecordName));
        assertEquals("5", MarketJobsTest.text(row, R.id.adapter_profitRecordCount));
        // At the list's end its footer shows, and a fling there loads the next page.
        MarketJobsTest.row(list, 10);
        list.fling(0, 2000);
        // Each poll idles the looper 100 ms so the fling and the page load can run, until every
        // day's payout is listed.
        Stubs.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ProfitRecordAdapter) list.getAdapter()).items.size() == days;
        });

        // Waiting for the refresh to stop shows the load has ended; the community list is empty
        // because nobody was invited.
        MarketJobsTest.tap(profit, R.id.aiprofit_profitCommunityContainer);
        ProfitRecordActivity fund = Stubs.open(ProfitRecordActivity.class, shadowOf(profit).getNextStartedActivity());
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) fund.findViewById(R.id.profitRecord_swipeRefreshLayout);
        Stubs.await(() -> !refresh.isRefreshing());
        assertTrue(((ProfitRecordAdapter) ((RecyclerView) fund.findViewById(R.id.profitRecord_list)).getAdapter()).items.isEmpty());
    }

    @Test
    public void aiTabWithoutOfficialAddressesSendsToLogin() throws Exception {
        newUser("ai-no-official");
        LoginActivity login = MarketJobsTest.logIn("ai-no-official");
        // Clearing the official addresses after login makes MainActivity finish, open
        // LoginActivity and clear the session account.
        UserSession.getUser().setOfficalAddress(null);

        MainActivity main = Stubs.open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserSession.getUser().getAccount());
    }

    @Test
    public void depositPageChecksWalletBalanceAndPassword() throws Exception {
        newUser("ai-deposit-rules");
        MainActivity main = openAiTab("ai-deposit-rules");
        RecyclerView coins = (RecyclerView) main.findViewById(R.id.fai_investmentList);
        Stubs.await(() -> coins.getAdapter().getItemCount() == 8);
        MarketJobsTest.row(coins, 0).findViewById(R.id.adapter_aiIndexIn).performClick();
        AiWalletPageActivity page = Stubs.open(AiWalletPageActivity.class, shadowOf(main).getNextStartedActivity());
        // Confirming before a wallet is chosen is refused first.
        assertEquals(page.getString(R.string.请选择钱包), confirm(page, R.id.walletPage_comfirm));

        chooseWallet(page);
        Stubs.await(() -> text(page, R.id.walletPage_walletBalance).equals("2.0000"));
        Stubs.type(page, R.id.walletPage_transtionCount, "2.5");
        // 2.5 ETH is more than the 2 ETH held.
        assertEquals(page.getString(R.string.余额不足), confirm(page, R.id.walletPage_comfirm));

        Stubs.type(page, R.id.walletPage_transtionCount, "0.1");
        assertEquals(page.getString(R.string.请输入钱包密码), confirm(page, R.id.walletPage_comfirm));

        Stubs.type(page, R.id.walletPage_walletPassword, "not-the-password");
        // A wrong password leaves the node's transfer list as it was.
        int transfers = Stubs.node.transfers().size();
        assertEquals(page.getString(R.string.钱包密码不正确), confirm(page, R.id.walletPage_comfirm));
        assertEquals(transfers, Stubs.node.transfers().size());
        assertFalse(page.isFinishing());
    }

    @Test
    public void withdrawAndResetCheckAmountsAndPassword() throws Exception {
        newUser("ai-withdraw-rules");
        MainActivity main = MarketJobsTest.login("ai-withdraw-rules");
        // Opened directly, with 25 as the assets available to withdraw.
        WithdrawActivity withdraw = Stubs.open(WithdrawActivity.class, new Intent().putExtra("totalAssets", "25"));
        // 30 is more than 25, but the missing wallet is reported before the amount.
        Stubs.type(withdraw, R.id.walletPage_transtionCount, "30");
        assertEquals(main.getString(R.string.请选择钱包), confirm(withdraw, R.id.walletPage_comfirm));
        chooseWallet(withdraw);
        assertEquals(main.getString(R.string.余额不足), confirm(withdraw, R.id.walletPage_comfirm));
        // In ETH the amount has a floor: 19.99 is refused and 20 passes on to the password check.
        MarketJobsTest.tap(withdraw, R.id.mLl_change_coin);
        withdraw.findViewById(R.id.dialog_button_eth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Stubs.type(withdraw, R.id.walletPage_transtionCount, "19.99");
        assertEquals(main.getString(R.string.At_least), confirm(withdraw, R.id.walletPage_comfirm));
        Stubs.type(withdraw, R.id.walletPage_transtionCount, "20");
        assertEquals(main.getString(R.string.请输入钱包密码), confirm(withdraw, R.id.walletPage_comfirm));
        Stubs.type(withdraw, R.id.walletPage_walletPassword, "not-the-password");
        assertEquals(main.getString(R.string.钱包密码不正确), confirm(withdraw, R.id.walletPage_comfirm));
        assertFalse(withdraw.isFinishing());

        // Reset opened with 10 available: an empty count is refused, and 10.5 is more than the 10
        // available.
        OneKeyResetActivity reset = Stubs.open(OneKeyResetActivity.class, new Intent().putExtra("balance_reset", "10"));
        assertEquals(main.getString(R.string.请输入数量), confirm(reset, R.id.mTV_reset_commit));
        Stubs.type(reset, R.id.mET_reset_input_count, "10.5");
        MarketJobsTest.tap(reset, R.id.mLL_reset_wallet_choice);
        MarketJobsTest.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_wallets_list), 0).performClick();
        Stubs.type(reset, R.id.mET_reset_wallet_password, WALLET_PASSWORD);
        assertEquals(main.getString(R.string.余额不足), confirm(reset, R.id.mTV_reset_commit));
    }

    @Test
    public void withdrawWithAWalletNotKeptOnThisDeviceSaysThePasswordIsWrong() throws Exception {
        // The user's wallet keystore is nowhere to be found, so a withdrawal with the usual
        // password is reported as a wrong password.
        MainActivity main = MarketJobsTest.login(userWithoutKeystore("ai-withdraw-elsewhere"));
        WithdrawActivity withdraw = Stubs.open(WithdrawActivity.class, new Intent().putExtra("totalAssets", "25"));
        chooseWallet(withdraw);
        Stubs.type(withdraw, R.id.walletPage_transtionCount, "2");
        Stubs.type(withdraw, R.id.walletPage_walletPassword, WALLET_PASSWORD);
        assertEquals(main.getString(R.string.钱包密码不正确), confirm(withdraw, R.id.walletPage_comfirm));
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void oneKeyResetWithAWalletNotKeptOnThisDeviceSaysThePasswordIsWrong() throws Exception {
        MainActivity main = MarketJobsTest.login(userWithoutKeystore("ai-reset-elsewhere"));
        OneKeyResetActivity reset = Stubs.open(OneKeyResetActivity.class, new Intent().putExtra("balance_reset", "10"));
        Stubs.type(reset, R.id.mET_reset_input_count, "3");
        MarketJobsTest.tap(reset, R.id.mLL_reset_wallet_choice);
        MarketJobsTest.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_wallets_list), 0).performClick();
        Stubs.type(reset, R.id.mET_reset_wallet_password, WALLET_PASSWORD);
        assertEquals(main.getString(R.string.钱包密码不正确), confirm(reset, R.id.mTV_reset_commit));
        assertFalse(reset.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the confirm button and answers the message it shows. */
    private static String confirm(Activity screen, int id) {
        // Counting toasts first makes awaitToast return the one raised by this tap.
        int before = Stubs.toasts();
        MarketJobsTest.tap(screen, id);
        return Stubs.awaitToast(before);
    }

    /** Opens the profit screen from the AI tab and waits for its income figures. */
    private static AIProfitActivity openProfit(MainActivity main) {
        MarketJobsTest.tap(main, R.id.fai_assetsNumber_one);
        AIProfitActivity profit = Stubs.open(AIProfitActivity.class, shadowOf(main).getNextStartedActivity());
        // The pattern waits until a number has replaced the screen's initial text.
        Stubs.await(() -> text(profit, R.id.aiprofit_totalProfitSCF).matches("[0-9.]+ SCF"));
        return profit;
    }

    /** Opens the withdraw screen from the profit screen with the wallet, amount and password filled in. */
    private static WithdrawActivity openWithdraw(AIProfitActivity profit, String amount) {
        MarketJobsTest.tap(profit, R.id.aiprofit_withdraw);
        WithdrawActivity withdraw = Stubs.open(WithdrawActivity.class, shadowOf(profit).getNextStartedActivity());
        chooseWallet(withdraw);
        Stubs.type(withdraw, R.id.walletPage_transtionCount, amount);
        Stubs.type(withdraw, R.id.walletPage_walletPassword, WALLET_PASSWORD);
        return withdraw;
    }

    private static OneKeyResetActivity openReset(AIProfitActivity profit) {
        MarketJobsTest.tap(profit, R.id.aiprofit_one_key_reset);
        return Stubs.open(OneKeyResetActivity.class, shadowOf(profit).getNextStartedActivity());
    }

    /** Picks the first wallet in the page's wallet dialog. */
    private static void chooseWallet(Activity page) {
        MarketJobsTest.tap(page, R.id.walletPage_walletChoice);
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_wallets_list);
        MarketJobsTest.row(list, 0).performClick();
        // Idling lets the dialog close and the page take in the chosen wallet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new account with one wallet: its keystore on the service, 2 ETH and 5000 SCF on the node. */
    private static ECKeyPair newUser(String account) throws Exception {
        ECKeyPair keys = Keys.createEcKeyPair();
        // A light wallet keystore encrypted with WALLET_PASSWORD, written as JSON and stored on
        // the service with the wallet.
        String keystore = ObjectMapperFactory.getObjectMapper().writeValueAsString(Wallet.createLight(WALLET_PASSWORD, keys));
        Stubs.service.addUser(account, Md5Util.md5("pass123"));
        Stubs.service.addWallet(account, address(keys), account + " wallet", keystore);
        Stubs.node.creditEth(address(keys), units("2"));
        Stubs.node.creditToken(SCF, address(keys), units("5000"));
        return keys;
    }

    /** A new account with one wallet whose keystore is on neither the service nor this device. */
    private static String userWithoutKeystore(String account) throws Exception {
        Stubs.service.addUser(account, Md5Util.md5("pass123"));
        // The wallet has only a name, with an address of fresh keys that are thrown away.
        Stubs.service.addWallet(account, address(Keys.createEcKeyPair()), account + " wallet");
        return account;
    }

    /** Logs the account in from the app's start and opens the AI tab. */
    private static MainActivity openAiTab(String account) {
        MainActivity main = MarketJobsTest.login(account);
        MarketJobsTest.tap(main, R.id.main_ai);
        return main;
    }

    /** Pledges SCF from the wallet to the official deposit address. */
    private static void pledge(ECKeyPair keys, String scf) throws Exception {
        String deposit = Stubs.service.officialAddress("SCF");
        // Sends no ETH to the token contract. The call data is a four-byte selector followed by
        // the deposit address and the amount, each zero-padded to 64 hex digits.
        send(keys, SCF, BigInteger.ZERO, "0xa9059cbb" + Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(deposit), 64)
                + Numeric.toHexStringNoPrefixZeroPadded(units(scf), 64));
    }

    /** Sends a signed transaction from the wallet to the node, as another wallet app would. */
    private static void send(ECKeyPair keys, String to, BigInteger wei, String data) throws Exception {
        // Nonce and gas price come from the node, and the gas limit is 100000. The signature
        // carries EthNode.CHAIN_ID.
        RawTransaction tx = RawTransaction.createTransaction(Stubs.node.nonceOf(address(keys)),
                Stubs.node.getGasPrice(), BigInteger.valueOf(100000), to, wei, data);
        String signed = Numeric.toHexString(TransactionEncoder.signMessage(tx, EthNode.CHAIN_ID, Credentials.create(keys)));
        String body = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_sendRawTransaction\",\"params\":[\"" + signed + "\"],\"id\":1}";
        String reply = new OkHttpClient().newCall(new Request.Builder().url(Stubs.node.url())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        // The JSON-RPC reply must carry a result; on an error the whole reply becomes the failure
        // message.
        assertTrue(reply, reply.contains("\"result\""));
    }

    /** Full days of profit the service counts for a stake made by the node's last transfer. */
    private static long daysSinceLastTransfer() {
        // Transfer timestamps are in seconds and the service clock is in milliseconds, so the
        // timestamp is scaled by 1000; integer division keeps full days only. For example, DAY +
        // 60000 later gives 1.
        return (Stubs.service.now() - lastTransfer().timestamp * 1000) / DAY;
    }

    private static EthNode.Transfer lastTransfer() {
        List<EthNode.Transfer> all = Stubs.node.transfers();
        // Throws if the node has recorded no transfer yet.
        return all.get(all.size() - 1);
    }

    private static String address(ECKeyPair keys) {
        // Keys.getAddress returns the hex address without its prefix.
        return "0x" + Keys.getAddress(keys);
    }

    private static BigInteger units(String amount) {
        // Whole units to 18-decimal base units: 0.25 becomes 250000000000000000. More than 18
        // decimals makes toBigIntegerExact throw ArithmeticException.
        return new BigDecimal(amount).movePointRight(18).toBigIntegerExact();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
