/*
 * Drives a logged-in wallet through its coin screens under Robolectric: the history lists and
 * trade detail, sending ETH and a token, refused sends, the receive QR code and the scan flow.
 * Each test derives its own keys with WalletLogin.keyFor, funds addresses directly on Stubs.node,
 * logs in, then walks the screens by clicking views and opening each next started intent with
 * Stubs.open. Asynchronous loads are waited on with Stubs.await polling a condition. Results are
 * checked both on screen and against the node's own balances, nonces and transfer records.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.WalletLogin;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.a_wallet.adapter.FragCoinTradeAdapter;
import com.dornenia.sfctoken.activity.d_mine.WebShowActivity;
import com.dornenia.sfctoken.beans.MessageEvent;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.TradesTemListBean;
import com.dornenia.sfctoken.session.UserSession;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Hash;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.ethnode.EthNode;

/** A coin's history, send, receive and scan, against the node and service stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CoinJobsTest {

    /**
     * Token contract address used to credit and read token balances on the node; the wallet tab's
     * row 0 is this token.
     */
    private static final String SCF = "0xd3ebdaea9aeac98de723f640bce4aa07e2e44192";

    /**
     * Stubs.start runs before every test and Stubs.settle after it, so each test begins from its
     * own call to start.
     */
    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    @Test
    public void historyListsTheNodesTransfersWithPendingTradesAndOpensTheirDetail() throws Exception {
        // Each test passes its own labels to keyFor, so no two tests share a wallet or a
        // counterpart address.
        String key = WalletLogin.keyFor("history");
        String address = Credentials.create(key).getAddress();
        String friendKey = WalletLogin.keyFor("history-friend");
        String friend = Credentials.create(friendKey).getAddress();
        // One ETH (10^18 wei) goes to the friend so it can pay 0.25 ETH plus the 21000 × 20 gwei
        // fee charged by sendEth.
        Stubs.node.creditEth(friend, new BigInteger("1000000000000000000"));
        // The node records this transfer before login, so the history's first load already finds
        // it.
        String hash = sendEth(friendKey, address, new BigInteger("250000000000000000"));
        MainActivity main = WalletLogin.login("wallet_history", key);
        // A transfer of this wallet the node has not carried yet, as the send screen keeps it.
        TradeDetailBean pending = new TradeDetailBean();
        pending.setId("-1");
        // 32 repeated bytes give a 64-hex-digit value shaped like a transaction hash that the node
        // does not know.
        pending.setHashNum("0x" + "ab".repeat(32));
        pending.setRelaAddress(friend);
        pending.setLocalWalletAddress(address);
        pending.setFlow(0d);
        // "1" is also what the send flow stores for a fresh trade, as the send test checks; the
        // node's records come back as "0".
        pending.setIsComplete("1");
        pending.setCoinName("ETH");
        TradesTemListBean trades = new TradesTemListBean();
        trades.setList(new ArrayList<>(List.of(pending)));
        // Saved before the coin screen opens, because the history merges these stored trades with
        // what it fetches.
        UserSession.saveTrades(trades);

        CoinTypeDetailActivity coin = openCoin(main, 1);
        // 250000000000000000 wei is 0.25 ETH, shown with four decimals on the coin header.
        assertEquals("0.2500", ((TextView) coin.findViewById(R.id.ac_coin_type_count)).getText().toString());
        List<Fragment> pages = coin.getSupportFragmentManager().getFragments();
        assertEquals(4, pages.size());
        // Both lists are waited on together because the pages fill asynchronously and in no fixed
        // order.
        Stubs.await(() -> items(pages.get(0)).size() == 2 && items(pages.get(1)).size() == 1);
        // All: the pending trade first, then the node's; in: the node's only; out: the pending one.
        assertEquals(pending.getHashNum(), items(pages.get(0)).get(0).getHashNum());
        assertEquals(hash, items(pages.get(0)).get(1).getHashNum());
        assertEquals(hash, items(pages.get(1)).get(0).getHashNum());
        Stubs.await(() -> items(pages.get(2)).size() == 1);
        assertEquals(pending.getHashNum(), items(pages.get(2)).get(0).getHashNum());

        // Row 0 of the "in" page is the node's transfer, so the detail shows the real hash rather
        // than the pending one.
        WalletLogin.clickRow(pages.get(1).getView().findViewById(R.id.mRecyclerView), 0);
        TradeDetailActivity detail = Stubs.open(TradeDetailActivity.class, shadowOf(coin).getNextStartedActivity());
        assertEquals("0.25", text(detail, R.id.mTvAmount));
        assertEquals(friend, text(detail, R.id.mTvFrom));
        assertEquals(address, text(detail, R.id.mTvTo));
        // 21000 gas × 20 gwei = 420000 gwei = 0.00042 ether, matching the gas and price sendEth
        // signed with.
        assertEquals("0.00042 ether", text(detail, R.id.mTvMiningFee));
        assertEquals("=Gas(21000)*GasPrice(20 Gwei)", text(detail, R.id.mTvMiningFeeFormula));
        // The link opens a block explorer page for the hash, passed in the "link" extra.
        Stubs.click(detail, R.id.mTvLink);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://etherscan.io/tx/" + hash, web.getStringExtra("link"));
        Stubs.open(WebShowActivity.class, web);
    }

    @Test
    public void sendSignsBroadcastsSavesTheTradeAndRefreshesTheHistory() throws Exception {
        String key = WalletLogin.keyFor("send");
        String address = Credentials.create(key).getAddress();
        String friend = Credentials.create(WalletLogin.keyFor("send-friend")).getAddress();
        Stubs.node.creditEth(address, new BigInteger("1000000000000000000"));
        Stubs.node.creditToken(SCF, address, new BigInteger("100000000000000000000"));
        MainActivity main = WalletLogin.login("wallet_send", key);
        // Registered before the send so it catches the trades as stored at the moment the send
        // screen posts its MessageEvent.
        TradesAtUpdate saved = new TradesAtUpdate();
        EventBus.getDefault().register(saved);

        CoinTypeDetailActivity coin = openCoin(main, 1);
        ComeOutActivity out = openSend(coin);
        // The wallet holds 1 ETH, so 0.1 ETH (10^17 wei) passes the balance check and the password
        // dialog is answered.
        assertEquals(out.getString(R.string.操作成功), send(out, friend, "0.1", WalletLogin.PASSWORD));
        assertTrue(out.isFinishing());
        EthNode.Transfer sent = last(Stubs.node.transfers());
        // The friend started empty, so its balance equals exactly the 10^17 wei sent.
        assertEquals(new BigInteger("100000000000000000"), Stubs.node.balanceOf(friend));
        // The node's 20 gwei, loaded as the app started, and 2 gwei from the fee bar.
        assertEquals(BigInteger.valueOf(22000000000L), sent.gasPrice);
        // Index 0 is the newest stored trade, the one this send added.
        TradeDetailBean local = saved.trades.getList().get(0);
        assertEquals(sent.hash, local.getHashNum());
        assertEquals("1", local.getIsComplete());
        // The history asked again: the node's record replaces the pending one.
        Fragment all = coin.getSupportFragmentManager().getFragments().get(0);
        Stubs.await(() -> !items(all).isEmpty() && "0".equals(items(all).get(0).getIsComplete()));
        assertEquals(sent.hash, items(all).get(0).getHashNum());
        // Unregistered here so the token send below does not overwrite the captured trades.
        EventBus.getDefault().unregister(saved);

        // Row 0 is the token; "10" becomes 10 × 10^18 units, moving that much from the 100 × 10^18
        // credited.
        out = openSend(openCoin(main, 0));
        assertEquals(out.getString(R.string.操作成功), send(out, friend, "10", WalletLogin.PASSWORD));
        assertEquals(new BigInteger("10000000000000000000"), Stubs.node.tokenBalanceOf(SCF, friend));
        assertEquals(new BigInteger("90000000000000000000"), Stubs.node.tokenBalanceOf(SCF, address));
        assertEquals(BigInteger.valueOf(22000000000L), last(Stubs.node.transfers()).gasPrice);
    }

    @Test
    public void sendRefusesABadAddressAnAmountAboveTheBalanceAndAWrongPassword() throws Exception {
        String key = WalletLogin.keyFor("refused");
        String address = Credentials.create(key).getAddress();
        String friend = Credentials.create(WalletLogin.keyFor("refused-friend")).getAddress();
        Stubs.node.creditEth(address, new BigInteger("1000000000000000000"));
        ComeOutActivity out = openSend(openCoin(WalletLogin.login("wallet_refused", key), 1));

        // Each call types over the previous inputs; a bad address and an over-balance amount are
        // refused with their toasts.
        assertEquals(out.getString(R.string.钱包地址不合法), send(out, "0x12345", "0.1", WalletLogin.PASSWORD));
        assertEquals(out.getString(R.string.余额不足), send(out, friend, "1.5", WalletLogin.PASSWORD));
        assertEquals(out.getString(R.string.钱包密码不正确), send(out, friend, "0.1", "not-the-password"));
        // The whole balance leaves nothing for the fee: the node's refusal is shown.
        assertTrue(send(out, friend, "1", WalletLogin.PASSWORD).startsWith("insufficient funds for gas * price + value"));
        assertFalse(out.isFinishing());
        // A nonce still at zero shows that the node accepted none of the four attempts.
        assertEquals(BigInteger.ZERO, Stubs.node.nonceOf(address));
        assertEquals(BigInteger.ZERO, Stubs.node.balanceOf(friend));
    }

    @Test
    public void receiveShowsTheAddressAndItsQrCode() throws Exception {
        String key = WalletLogin.keyFor("receive");
        String address = Credentials.create(key).getAddress();
        MainActivity main = WalletLogin.login("wallet_receive", key);
        Stubs.click(main, R.id.mIvWalletQrcode);
        ComeInActivity in = Stubs.open(ComeInActivity.class, shadowOf(main).getNextStartedActivity());

        assertEquals(address, text(in, R.id.ac_come_in_tv));
        // The QR bitmap is read back as ARGB pixels, binarized and decoded with ZXing, so the
        // check is on what the image encodes, not on how it looks.
        Bitmap qr = ((BitmapDrawable) ((ImageView) in.findViewById(R.id.ac_come_in_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(address, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void scanFillsTheAddressOrSaysItCouldNotRead() throws Exception {
        MainActivity main = WalletLogin.login("wallet_scan", WalletLogin.keyFor("scan"));
        ComeOutActivity out = openSend(openCoin(main, 1));
        // Camera permission is granted first so the bar's scan button starts the capture screen
        // instead of asking for it.
        shadowOf(out.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String friend = Credentials.create(WalletLogin.keyFor("scan-friend")).getAddress();

        scan(out, friend);
        assertEquals(friend, text(out, R.id.ac_come_out_one));
        // An empty code cannot be read: a toast appears and the address typed by the previous scan
        // stays.
        scan(out, "");
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(friend, text(out, R.id.ac_come_out_one));
    }

    /** Clicks the wallet tab's row of a coin (0 SCF, 1 ETH) once the balances are in. */
    private static CoinTypeDetailActivity openCoin(MainActivity main, int row) {
        RecyclerView assets = main.findViewById(R.id.fwallet_assetsList);
        // Both coin rows must be listed before a row index can be clicked.
        Stubs.await(() -> assets.getAdapter().getItemCount() == 2);
        WalletLogin.clickRow(assets, row);
        return Stubs.open(CoinTypeDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The coin's send screen, once its balance, nonce and prices are in. */
    private static ComeOutActivity openSend(CoinTypeDetailActivity coin) {
        Stubs.click(coin, R.id.ac_coin_type_come_out);
        ComeOutActivity out = Stubs.open(ComeOutActivity.class, shadowOf(coin).getNextStartedActivity());
        // Settling lets the send screen finish loading its balance, nonce and prices before any
        // input is typed.
        Stubs.settle();
        return out;
    }

    /**
     * Fills in the send screen and sends; gives the wallet password when it is asked for.
     * Answers the toast shown.
     */
    private static String send(ComeOutActivity out, String to, String amount, String password) {
        Stubs.type(out, R.id.ac_come_out_one, to);
        Stubs.type(out, R.id.ac_come_out_two, amount);
        // The latest dialog before the click is kept, so a new one after the click shows that the
        // password was asked for; refusals found before that step only toast.
        Dialog previous = ShadowDialog.getLatestDialog();
        // The toast count is taken first so awaitToast returns the toast raised by this click, not
        // an earlier one.
        int before = Stubs.toasts();
        Stubs.click(out, R.id.ac_come_out_six);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != previous) {
            ((TextView) dialog.findViewById(R.id.dialogInput)).setText(password);
            dialog.findViewById(R.id.dialog_save).performClick();
        }
        return Stubs.awaitToast(before);
    }

    /** Opens the scan screen from the send screen's bar, types the code's text and hands it back. */
    private static ComeOutActivity scan(ComeOutActivity out, String code) {
        Stubs.click(out, R.id.qst_btn_right);
        ShadowActivity.IntentForResult started = shadowOf(out).getNextStartedActivityForResult();
        // 33 is the request code the send screen uses for the scan, and the test requires that
        // exact value.
        assertEquals(33, started.requestCode);
        CaptureActivity capture = Stubs.open(CaptureActivity.class, started.intent);
        // The capture screen's content view holds a form whose child 1 is the text field and child
        // 2 the button that returns the result.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        assertTrue(capture.isFinishing());
        // The capture screen's result code and intent are delivered to the send screen as its
        // activity result, which fills or refuses the address.
        shadowOf(out).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return out;
    }

    /** Keeps the stored trades as they are when the send screen tells that they changed. */
    public static class TradesAtUpdate {
        /**
         * Stays null until a MessageEvent arrives; holds the trades read from UserSession at that
         * moment.
         */
        TradesTemListBean trades;

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            trades = UserSession.getTrades();
        }
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Reads the trades a history page's adapter currently holds; the page's view must already
     * exist.
     */
    private static List<TradeDetailBean> items(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        return ((FragCoinTradeAdapter) list.getAdapter()).getItems();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sends ETH from a key to an address through the node's JSON-RPC, as any wallet would. */
    private static String sendEth(String fromKey, String to, BigInteger wei) throws IOException {
        Credentials from = Credentials.create(fromKey);
        // The nonce comes from the node so the transaction is accepted; price 20 gwei and gas
        // limit 21000 set the detail screen's fee.
        RawTransaction tx = RawTransaction.createEtherTransaction(Stubs.node.nonceOf(from.getAddress()),
                BigInteger.valueOf(20000000000L), BigInteger.valueOf(21000), to, wei);
        // Signed with chain id 1, giving the hex raw transaction sent as the single
        // eth_sendRawTransaction parameter.
        String signed = Numeric.toHexString(TransactionEncoder.signMessage(tx, 1, from));
        String body = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_sendRawTransaction\",\"params\":[\"" + signed + "\"],\"id\":1}";
        Request request = new Request.Builder().url(Stubs.node.url())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only the HTTP status is checked; the JSON-RPC result in the body is not read.
            assertEquals(200, response.code());
        }
        // Keccak-256 of the signed bytes is the transaction hash, which is what the history and
        // detail screens show.
        return Hash.sha3(signed);
    }
}
