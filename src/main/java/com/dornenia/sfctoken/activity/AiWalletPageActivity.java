/*
 * Runs one wallet operation chosen by the "type" intent extra: the user picks a local wallet,
 * enters an amount in coins or in dollars, types the wallet password and confirms. On confirm,
 * validateInput gates the send, and fetchNonce asks the Ethereum JSON-RPC endpoint for the
 * sender's transaction count. dispatchTransaction then either signs and broadcasts a raw
 * transaction (types 0 and 2) or posts a withdraw request to the app server (type 1). Mutable
 * fields carry state between these asynchronous steps: nonceHex, gasPriceHex and priceUsdt come
 * from earlier network replies, and the send methods set transCountText, amountDollar, gasFee,
 * gasPriceGwei and relaAddress, which broadcastTransaction reads for the local trade record.
 */
package com.dornenia.sfctoken.activity;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.DateUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.dialog.ActionSheetDialog;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.beans.ETHNetBean;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.TradesTemListBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.event.RefreshEvent;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.EthNetApi;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.CoinIconUtil;
import com.dornenia.sfctoken.utils.CrashReporter;
import com.dornenia.sfctoken.utils.ValidationUtil;
import com.dornenia.sfctoken.utils.number.NumberFormatUtils;
import com.dornenia.sfctoken.views.SelectWalletDialog;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.TokenException;
import org.consenlabs.tokencore.wallet.transaction.EthereumTransaction;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for the four operations indexed by transType: 0 and 2 sign and broadcast on chain, 1 goes
 * through the server, and 3 only gets a title. WalletManager reads keystore files from this
 * activity's files directory.
 */
public class AiWalletPageActivity extends MyBaseActivity {
	@Bind(R.id.walletPage_title)
	TextView tvTitle;
	@Bind(R.id.walletPage_wIcon)
	ImageView ciWalletIcon;
	@Bind(R.id.walletPage_wName)
	TextView tvWalletName;
	@Bind(R.id.walletPage_walletChoice)
	LinearLayout llWalletChoice;
	@Bind(R.id.walletPage_walletBalance)
	TextView tvWalletBalance;
	@Bind(R.id.walletPage_transtionType)
	TextView tvTransType;
	/**
	 * Kept in step with etTransAmount by the two TextWatchers in setupViews: coins times priceUsdt
	 * gives dollars, and dollars divided by priceUsdt gives coins.
	 */
	@Bind(R.id.walletPage_transtionCount)
	EditText etTransCount;
	@Bind(R.id.walletPage_transtionAmount)
	EditText etTransAmount;
	@Bind(R.id.walletPage_otherTip)
	TextView tvWalletOtherTip;
	/**
	 * validateInput checks this only for emptiness; the keystore checks it later, in
	 * checkPasswordAndSend or while signing.
	 */
	@Bind(R.id.walletPage_walletPassword)
	EditText etWalletPassword;
	@Bind(R.id.walletPage_profitTip)
	ImageView ivTip;
	@Bind(R.id.walletPage_comfirm)
	TextView tvConfirm;
	@Bind(R.id.walletPage_chooseName)
	TextView tvSelectWname;

	@Bind(R.id.ac_ai_page_text)
	TextView acAiPageText;


	/**
	 * Balance passed in by the caller, "0" when absent via orZero; it is shown as the available
	 * balance only for type 1.
	 */
	private String totalAssets = "0";
	private String coinName = "";
	private String coinAddress = "";
	private List<WalletBean> walletList = new ArrayList<>();
	private String[] walletNames = null;

	/**
	 * Indexed by transType, so transType must be 0 to 3 whenever a title is read.
	 */
	String[] operationTitles = new String[4];
	/**
	 * Sixty-four zeros; a prefix of this string left-pads a hex value to one 64-character word of
	 * the token call data.
	 */
	String zeroPadding = "0000000000000000000000000000000000000000000000000000000000000000";

	/**
	 * Hex nonce in "0x..." form; fetchNonce overwrites it before each send, and the send methods
	 * parse it after cutting the first two characters.
	 */
	private String nonceHex = "0x9";
	/**
	 * Hex gas price in wei with a "0x" prefix; it stays "0x0" until createSlidingMenu gets a
	 * non-empty reply, and the send methods raise anything under 10 Gwei to 10 Gwei.
	 */
	private String  gasPriceHex = "0x0";
	private List<MarketBean> marketList;
	String depositAddress = "";
	/**
	 * USD price per coin as a decimal string; until fetchMarketPrices answers it is "1", so
	 * amounts convert one to one, e.g. 2 coins show as 2.0000 dollars.
	 */
	private String priceUsdt = "1";

	/**
	 * These four are set by the send methods or the watchers and read by broadcastTransaction to
	 * fill the saved trade record.
	 */
	private String transCountText;
	private Double amountDollar;
	private double gasFee;
	private double gasPriceGwei;

	@Override
	public int getLayoutId() {
		return R.layout.activity_aiwalletpage;
	}


	ActionSheetDialog loadingDialog = null;
	WalletBean currentWallet = null;

	/**
	 * -1 means no usable extra; handleContentView finishes the activity in that case before any
	 * view setup runs.
	 */
	private int transType = -1;

	/**
	 * Order matters here: storage is set before any wallet lookup, and ButterKnife binds the
	 * fields before setupViews touches them.
	 */
	@Override
	public void handleContentView(View viewContent) {
		super.handleContentView(viewContent);
		// WalletManager.storage is static, so keystore lookups in the send and password paths read
		// from this app's files directory.
		WalletManager.storage = storageIn(getFilesDir());
		ButterKnife.bind(this);
		hideNavigateBar();

		if (getIntent() != null) {
			transType = getIntent().getIntExtra("type", -1);
			totalAssets = NumberFormatUtils.orZero(getIntent().getStringExtra("totalAssets"));
			// Returning before setupViews keeps operationTitles from being indexed with -1.
			if (transType == -1) {
				this.finish();
				return;
			} else {
				coinName = getIntent().getStringExtra("coinName");
				coinAddress = getIntent().getStringExtra("coinAddress");
			}
		}
		// walletNames mirrors the wallet list by position and stays null when the list is empty.
		walletList = UserSession.getUser().getWallet();
		if (StringUtils.isNotEmpty(walletList)) {
			walletNames = new String[walletList.size()];
			for (int i = 0; i < walletList.size(); i++) {
				walletNames[i] = walletList.get(i).getName();
			}
		}
 		setupViews();
	}

	/**
	 * Starts the gas price and market price requests, then fills the titles, the balance label and
	 * the two amount watchers.
	 */
	private void setupViews() {
		// Only the two on-chain types need a gas price.
		if (transType == 0 ||  /** 以太币转入钱包 **/
				transType == 2 /** scf转入钱包 **/
				) {
			createSlidingMenu();
		}
		fetchMarketPrices();

		operationTitles[0] = getResources().getString(R.string.转入);
		operationTitles[1] = getResources().getString(R.string.转出);
		operationTitles[2] = getResources().getString(R.string.充值);
		operationTitles[3] = getResources().getString(R.string.提币);

		// A transType outside 0 to 3 would throw here.
		tvTitle.setText(operationTitles[transType]);
		tvTransType.setText(operationTitles[transType]);

		// ivTip's parent row is hidden in both branches; only tvWalletOtherTip depends on the
		// type.
		if (transType == 1) {
			tvWalletOtherTip.setVisibility(View.VISIBLE);
			((View)ivTip.getParent()).setVisibility(View.GONE);
		} else {
			tvWalletOtherTip.setVisibility(View.GONE);
			((View)ivTip.getParent()).setVisibility(View.GONE);
		}
		loadWalletIcon();
		tvWalletName.setText(coinName);

		// Types 0 and 2 show no balance until a wallet is chosen and a balance fetch fills it;
		// type 1 shows the intent's total with four decimals.
		if (transType == 0) { // 没有余额显示
		} else if (transType == 1) { /** 提币**/
			acAiPageText.setText(getResources().getString(R.string.ke_yu_e));/** 可用余额**/
			tvWalletBalance.setText(NumberFormatUtils.formatFourDecimals(totalAssets));
		}

		// lastAction names the last step that wrote tvWalletBalance and goes into the crash report
		// when that text fails validation.
		lastAction = "initView";
		/** 转账数量发生变化 **/
		etTransCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The focus guard stops the two watchers from triggering each other: when this one
				// sets etTransAmount, that field lacks focus, so its watcher returns at once.
				if (!etTransCount.hasFocus()) {
					return;
				}
				String transterAmount = etTransCount.getText() + "";
				if (!StringUtils.isNumber(transterAmount)) {
					etTransAmount.setText("");
					return;
				}
				// A leading dot gets a zero so Double.parseDouble sees a plain decimal, e.g. ".5"
				// becomes "0.5".
				if (transterAmount.startsWith(".")) {
					transterAmount = "0" + transterAmount;
				}

			 	double amount = Double.parseDouble(transterAmount);
				// amountDollar is used only for the local trade record. The dollar field's watcher
				// sets it too.
				amountDollar = Double.parseDouble(priceUsdt) * amount;
				// With priceUsdt "2000" and 0.5 typed, amountDollar becomes 1000.0 and the dollar
				// field shows 1000 with four decimals.
				etTransAmount.setText(NumberFormatUtils.formatFourDecimals(amount * Double.parseDouble(priceUsdt)));
			}
		});

		/** 金额发生变化 **/
		etTransAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}


			@Override
			public void afterTextChanged(Editable s) {
				if (!etTransAmount.hasFocus()) {
					return;
				}

				String transterDollar = etTransAmount.getText() + "";
				if (!StringUtils.isNumber(transterDollar)) {
					// A non-numeric dollar entry clears the coin field rather than leaving an old
					// value.
					etTransCount.setText("");
					return;
				}
				if (transterDollar.startsWith(".")) {
					transterDollar = "0" + transterDollar;
				}
				double amount = Double.parseDouble(transterDollar);
				amountDollar = amount;
				// Reverse of the coin watcher: 1000 dollars at priceUsdt "2000" gives 0.5 coins.
				etTransCount.setText(NumberFormatUtils.formatFourDecimals(amount/Double.parseDouble(priceUsdt)));
			}
		});

		// Type 2 transfers send to this deposit address; sendTokenTransfer cuts its first two
		// characters, so it must carry a "0x"-style prefix.
		depositAddress = UserSession.getUser().getOfficalAddress().getSCF().getDeposit();
	}
	private void loadWalletIcon() {
		// The icon comes from the lowercased coin name, so coinName must not be null here.
		int iid = CoinIconUtil.getCoinIcon(coinName.toLowerCase());
		Picasso.with(this)
				.load(iid)
				.into(ciWalletIcon);
	}

	/**
	 * Shared handler for the four clickable views; the generated binder also routes its listeners
	 * here.
	 */
	@Override
	@OnClick({R.id.walletPage_back, R.id.walletPage_walletChoice, R.id.walletPage_profitTip, R.id.walletPage_comfirm})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.walletPage_walletChoice: /** 选择钱包 **/
				showWalletChooser();
				break;
			case R.id.walletPage_comfirm:
				// validateInput returns true on failure, so true means stop.
				if (validateInput()) {
					return;
				}
				// Type 1 verifies the password off the UI thread first and then joins the nonce
				// path; the other types go straight to fetchNonce with the progress HUD already
				// showing.
				if (transType == 1 /** 提币 **/) {
					String password = this.etWalletPassword.getText().toString();
					checkPasswordAndSend(password);
				} else {/**其它操作 **/
					showProgressHud("");
					fetchNonce(currentWallet.getAddress());
				}
				break;
			case R.id.walletPage_profitTip:
				break;
			case R.id.walletPage_back:
				this.finish();
				break;
		}
	}

	/**
	 * Picking a wallet sets currentWallet, shows its name and, for types 0 and 2, fetches the
	 * balance that validateInput later compares against. Any exception inside is swallowed and the
	 * dialog is still dismissed.
	 */
	private void showWalletChooser() {
		final SelectWalletDialog.Builder builder = new SelectWalletDialog.Builder(this);
		builder.setWallets(walletList).setConfirmListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				pickedWallet = builder.getSelectedWallet();
				try {

					currentWallet = pickedWallet;
					tvSelectWname.setText(currentWallet.getName());

					// Type 1 keeps the balance passed in the intent; types 0 and 2 fetch it again
					// for the chosen wallet.
					if (transType == 0) { // 获取钱的余额
						fetchEthBalance(currentWallet.getAddress());
					} else if (transType == 2) {
						fetchScfBalance(currentWallet.getAddress());
					}
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		}).create().show();

	}

	private WalletBean pickedWallet;
	/**
	 * Builds, signs and broadcasts a token transfer: a call to coinAddress with zero ether value,
	 * whose data moves the typed amount to depositAddress.
	 */
	private void sendTokenTransfer() {
		String walletPwd = etWalletPassword.getText().toString();
		transCountText = etTransCount.getText().toString();


		if (validateInput()) {
			return;
		}

		// Amount in base units with 18 decimals: typing 1 gives 1e18, formatted as
		// "1000000000000000000", then hex "de0b6b3a7640000". The value passes through a double, so
		// digits past double precision are rounded.
		double ethDecimal = Math.pow(10, 18);
		double tasterAmount = Double.parseDouble(transCountText) * ethDecimal;
		String scfSource = String.format("%.0f", tasterAmount);

		BigInteger gasPriceValue = new BigInteger(scfSource, 10);
		String scfHex = gasPriceValue.toString(16);


		String eth_transfer_method = "0xa9059cbb"; /** 转帐的方法**/
		// Recipient word: depositAddress without its first two characters, left-padded with zeros
		// to 64 hex characters.
		String scfTo = zeroPadding.substring(0, 64 - depositAddress.substring(2).length())
				+ depositAddress.substring(2); /** 转帐的地址**/
		// Amount word: the 15-character hex from the example above gets 49 zeros in front, making
		// 64 characters.
		String transSourceCount = zeroPadding.substring(0, 64 - scfHex.length()); /** 转帐的数量**/
		// Call data is the method id followed by the two 64-character words, recipient first.
		String transData = eth_transfer_method + scfTo + transSourceCount + scfHex;

		// nonceHex must carry a two-character prefix; fetchNonce normalizes it before this runs.
		BigInteger nonceValue = new BigInteger(this.nonceHex.substring(2), 16);
		// Sets the field that broadcastTransaction reads for the trade record; the local of the
		// same name below is a separate variable holding the sender address without 0x.
		relaAddress = depositAddress;
		/** 计算 气费 **/
		double f = new BigInteger(gasPriceHex.substring(2), 16).doubleValue();
		// gasFee is the node's gas price converted from wei to ether, e.g. 0x4a817c800 (20 Gwei)
		// gives 2.0E-8.
		double gasFeeEthDecimal = Math.pow(10, 18);
		gasFee = f/gasFeeEthDecimal;

		double gasFeeGweiDecimal = Math.pow(10, 9);
		gasPriceGwei = f/gasFeeGweiDecimal;
		// Gas price floor of 10 Gwei: the default "0x0" becomes 10, while the 20 from the example
		// above stays 20.
		if (gasPriceGwei < 10) {
			gasPriceGwei = 10;
		}

		// From here on gasPriceGwei holds wei, e.g. 10 Gwei becomes 10000000000;
		// broadcastTransaction divides it by 1e18 when recording.
		gasPriceGwei = gasPriceGwei * Math.pow(10, 9);

		String xx = String.format("%.0f",gasPriceGwei);

		BigInteger gasPriceValue_ = new BigInteger(xx, 10);
		// Fixed gas limit; broadcastTransaction records the same 100000 as gas used.
		BigInteger gasLimitValue = new BigInteger("100000", 10);
		EthereumTransaction transaction = new EthereumTransaction(nonceValue,
				gasPriceValue_, gasLimitValue, coinAddress, new BigInteger("0"), transData);

		String relaAddress = currentWallet.getAddress();
		if (relaAddress.startsWith("0x")) {
			relaAddress = relaAddress.substring(2);
		}
		String signed = "";
		try {
			// The keystore is found by the address without 0x and signed with the typed password;
			// a wrong password arrives as a TokenException with message "password_incorrect".
			Wallet temWallet = WalletManager.findWalletByAddress("ETHEREUM", relaAddress);
			signed = "0x" + transaction.signTransaction("1", etWalletPassword.getText() + "", temWallet).getSignedTx();
			// The HUD stays up here; broadcastTransaction dismisses it when its reply or failure
			// arrives.
			broadcastTransaction(signed);
		} catch (TokenException e) {
			dismissProgressHud();
			if ("password_incorrect".equals(e.getMessage())) {
				ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
			} else {
				ToastUtil.showQuick(e.getMessage());
			}
		}
	}

	String relaAddress;

	/**
	 * Builds, signs and broadcasts a plain ether transfer: the value is the typed amount in wei,
	 * the data is empty and the recipient passed is coinAddress.
	 */
	private void sendEtherTransfer() {
		String walletPwd = etWalletPassword.getText().toString();
		transCountText = etTransCount.getText().toString();
		double ethDecimal = 0;
 		// A non-numeric amount stops here with the enter-amount message.
 		try {
			ethDecimal = Math.pow(10, 18);
			ethDecimal = Double.parseDouble(transCountText) * ethDecimal;
		} catch (Exception e) {
			ToastUtil.showQuick(getResources().getString(R.string.请输入数量));
			return;
		}

		// Same wei conversion as the token path, e.g. 0.5 gives "500000000000000000", hex
		// "6f05b59d3b20000".
		String scfSource = String.format("%.0f", ethDecimal);
		BigInteger gasPriceValue = new BigInteger(scfSource, 10);
		String scfHex = gasPriceValue.toString(16);
		String transData = "";

		BigInteger nonceValue = new BigInteger(this.nonceHex.substring(2), 16);

		/** 计算 气费 **/
		double f = new BigInteger(gasPriceHex.substring(2), 16).doubleValue();
		double gasFeeEthDecimal = Math.pow(10, 18);
		gasFee = f/gasFeeEthDecimal;

		double gasFeeGweiDecimal = Math.pow(10, 9);
		gasPriceGwei = f/gasFeeGweiDecimal;
		if (gasPriceGwei < 10) {
			gasPriceGwei = 10;
		}

		gasPriceGwei = gasPriceGwei * Math.pow(10, 9);

		String xx = String.format("%.0f",gasPriceGwei);
		BigInteger gasPriceValue_ = new BigInteger(xx, 10);
		BigInteger gasLimitValue = new BigInteger("100000", 10);
		EthereumTransaction transaction = new EthereumTransaction(
				nonceValue, gasPriceValue_, gasLimitValue,
				coinAddress, new BigInteger(scfHex, 16),
				transData);
		// For ether transfers the trade record stores coinAddress as the related address.
		relaAddress = coinAddress;

		String relaAddress_ = currentWallet.getAddress();
		if (relaAddress_.startsWith("0x")) {
			relaAddress_ = relaAddress_.substring(2);
		}

		try {
			Wallet temWallet = WalletManager.findWalletByAddress("ETHEREUM", relaAddress_);
			String signed = "0x" + transaction.signTransaction("1", etWalletPassword.getText() + "", temWallet).getSignedTx();
			broadcastTransaction(signed);

		} catch (TokenException e) {
			dismissProgressHud();
			if ("password_incorrect".equals(e.getMessage())) {
				ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
				return;
			}
			ToastUtil.showQuick(e.getMessage());
		}
	}

 	/**
 	 * Withdraw for type 1 signs nothing on the device; the server receives the selected wallet's
 	 * address as destination, with amount and coin. On success it shows a toast, posts
 	 * RefreshEvent so listeners reload, and finishes.
 	 */
 	private void submitWithdraw() {
		String password = etWalletPassword.getText().toString();
		if (validateInput()) { return; }

		ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
		Map<String, String> params = new HashMap<>();
		params.put("toAddress", currentWallet.getAddress());
		params.put("amount", etTransCount.getText() + "");
		params.put("coinName", coinName);
		params.put("coinAddress", coinAddress);
		// Language falls back to "3" when no preference is stored.
		params.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));
		Call<BaseResBean> call = api.extractProfit(params);
		addCall(call);
		call.enqueue(new BaseCallback<BaseResBean>() {
			@Override
			public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
				// The HUD is dismissed first, even when the activity is already destroyed.
				dismissProgressHud();
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}

				BaseResBean body = response.body();
				String msg = ApiClient.resolveMessage(body);
				// Success is judged only by the resolved message equalling this literal; any other
				// message is shown as it is.
				if ("请求成功".equals(msg)) {
					ToastUtil.showQuick(getResources().getString(R.string.操作成功));
					EventBus.getDefault().post(new RefreshEvent());
					finish();
				} else {
					ToastUtil.showQuick(msg);
				}
 			}

			@Override
			public void onFailure(Call<BaseResBean> call, Throwable t) {
				dismissProgressHud();
				if (destroyed) {
					return;
				}
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}
				ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
			}
		});
	}


	/**
	 * Returns true after showing a toast when input is unusable: no wallet, a balance text that is
	 * not a number, a bad amount, an amount above the shown balance, or an empty password.
	 * Example: balance 0.5000 with amount 0.6 stops with the insufficient-balance toast.
	 */
	private boolean validateInput() {
		if (currentWallet == null) {
			ToastUtil.showQuick(getResources().getString(R.string.请选择钱包));
			return true;
		}

		// The balance is read from the displayed TextView, so it is only as fresh as the last
		// fetch or the intent value.
		String transterAccount = tvWalletBalance.getText().toString();
 		String transterAmount = etTransCount.getText().toString();

		if (ValidationUtil.isInvalidNumberOrEmpty(transterAccount,
				getResources().getString(R.string.资产总额),
				getResources().getString(R.string.网络失败请检查网络设置)
		)) {
			// Reports the operation and the last step that produced the unusable balance text.
			CrashReporter.postException(new Exception("tv_wallet_balance " + operationTitles[transType] + " " + lastAction));
			return true;
		}
		double fromBalance = Double.parseDouble(transterAccount);

		if (ValidationUtil.isInvalidAmount(transterAmount,
				getResources().getString(R.string.请输入数量))) {
			return true;
		}

		double amount = Double.parseDouble(transterAmount);
		if (amount > fromBalance) {
			ToastUtil.showQuick(SFCApplication.getInstance().getResources().getString(R.string.余额不足));
			return true;
		}

		String password = etWalletPassword.getText().toString();
 		if (StringUtils.isEmpty(password)) {
			ToastUtil.showQuick(SFCApplication.getInstance().getString(R.string.请输入钱包密码));
			return true;
		}
		return false;
	}

	/**
	 * Runs the keystore password check on a new thread, then returns to the UI thread to either
	 * continue with fetchNonce or dismiss the HUD and show a toast.
	 */
	private void checkPasswordAndSend(final String password) {

		showProgressHud("");
		Thread th = new Thread() {
			@Override
			public void run() {
				super.run();
				String relaAddress = currentWallet.getAddress();
				if (relaAddress.startsWith("0x")) {
					relaAddress = relaAddress.substring(2);
				}

				Wallet temWallet = WalletManager.findWalletByAddress("ETHEREUM", relaAddress);
				// An address with no local keystore counts as a wrong password.
				final boolean isValidate = temWallet != null && temWallet.getKeystore().verifyPassword(password);
				AiWalletPageActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
 						// The activity may have closed while the check ran.
 						if (destroyed) {
							return;
						}
						if (isValidate) {
							fetchNonce(currentWallet.getAddress());
						} else {
							dismissProgressHud();
							ToastUtil.showQuick(getResources().getString(R.string.钱包密码不正确));
						}
					}
				});
			}
		};
		th.start();
	}

	/**
	 * Asks for the sender's transaction count at the latest block and, once normalized, uses it as
	 * the nonce for dispatchTransaction; the error branches here dismiss the HUD and show
	 * ErrorCode_1000.
	 */
	public void fetchNonce(String address) {
		String jsonrpc_2_0 = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getTransactionCount\",\"params\": [\"" + address + "\",\"latest\"],\"id\":1}";
		RequestBody body = RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonrpc_2_0);
		Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).getTransactionCount(body);
		addCall(call);
		call.enqueue(new BaseCallback<ETHNetBean<String>>() {
			@Override
			public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}

				if (!response.isSuccessful()) {
					dismissProgressHud();
					ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));
					return;
				}

				ETHNetBean<String> res = response.body();
				if (res == null) {
					dismissProgressHud();
					ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));
					return;
				}

				if (response.isSuccessful()) {
					ETHNetBean<String> _body = response.body();
					nonceHex = _body.getResult();
					if (TextUtils.isEmpty(nonceHex)) {
						dismissProgressHud();
						ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));
						return;
					}

					// Normalizes to 0x-prefixed hex: a result of two characters or fewer, such as
					// "0x", becomes "0x0", and "1a" becomes "0x1a".
					if (nonceHex.length() <= 2) {
						nonceHex = "0x0";
					} else if (!nonceHex.startsWith("0x")) {
						nonceHex = "0x" + nonceHex;
					}
					// Reached only with a non-empty, prefixed nonce, so the send methods can cut
					// its first two characters.
					dispatchTransaction();
				}
			}

			@Override
			public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
				if (destroyed) {
					return;
				}

				dismissProgressHud();
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}
				ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));

 			}
		});

	}

	/**
	 * Routes by transType once the nonce arrives; type 3 matches no branch. Exceptions from the
	 * withdraw and token paths are shown with their message.
	 */
	private void dispatchTransaction() {
		if (transType == 0) {
			sendEtherTransfer();
 		} else if (transType == 1) { // 提币
			try {
				submitWithdraw();
			}catch (Exception ec) {
				ec.printStackTrace();
				ToastUtil.showQuick(ec.getMessage());
			}

		} else if (transType == 2) {
			try {
 				sendTokenTransfer();
			}catch (Exception ec) {
				ec.printStackTrace();
				ToastUtil.showQuick(ec.getMessage());
			}
		}
	}
	/**
	 * Requests the current gas price over JSON-RPC and stores it in gasPriceHex; setupViews calls
	 * it only for types 0 and 2.
	 */
	public void createSlidingMenu() {
		String jsonrpc_2_0 = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_gasPrice\",\"params\": [],\"id\":1}";

		RequestBody body = RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonrpc_2_0);
		Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).getGasPrice(body);
		addCall(call);
		call.enqueue(new BaseCallback<ETHNetBean<String>>() {
			@Override
			public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}
				ETHNetBean<String> _body = response.body();
				// An empty result keeps the previous value, which starts as "0x0".
				if (!TextUtils.isEmpty(_body.getResult())) {
					gasPriceHex = _body.getResult();
				}

			}

			@Override
			public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}
 			}
		});
	}

	/**
	 * Sends the signed hex transaction. A result starting with 0x is taken as the transaction hash
	 * and saved as a local trade record, and the screen finishes; otherwise the error message from
	 * the reply is shown.
	 */
	public void broadcastTransaction(String signedTx) {
		String jsonrpc_2_0 = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_sendRawTransaction\",\"params\":[\"" + signedTx + "\"],\"id\":1}";
		RequestBody body = RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonrpc_2_0);
		Call<Map> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).sendRawTransaction(body);
		addCall(call);

		call.enqueue(new BaseCallback<Map>() {
			@Override
			public void onResponse(Call<Map> call, Response<Map> response) {
				dismissProgressHud();
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}
				if (!response.isSuccessful()) {
					return;
				}
				Map res = response.body();
				if (res == null) {
					return;
				}

				if (response.isSuccessful()) {
					String jsonStr = new Gson().toJson(response.body());
					System.out.println("这是结果:   " + jsonStr);
					String x = (String) res.get("result");
					// The prefix check ignores case, so "0X..." also counts.
					if (x != null && x.toLowerCase().startsWith("0x")) {
						ToastUtil.showQuick(getResources().getString(R.string.操作成功));

						TradesTemListBean trades = UserSession.getTrades();
						if (trades == null) {
							trades = new TradesTemListBean();
						}

						List<TradeDetailBean> tradeList = trades.getList();
						if (tradeList == null) {
							tradeList = new ArrayList<>();
						}
														/** 存本地交易记录**/
						TradeDetailBean tradeRecord = new TradeDetailBean();
						// The record uses placeholder values: id "-1", block "~", and gas used
						// 100000 to match the fixed gas limit.
						tradeRecord.setId("-1");
						tradeRecord.setHashNum(x);
						tradeRecord.setRelaAddress(relaAddress);
						tradeRecord.setLocalWalletAddress(currentWallet.getAddress());
						tradeRecord.setFlow(0.0);
 						// Creation time is the current Unix second formatted by DateUtil;
 						// transaction time comes from DateUtil.currentUnixTime.
 						tradeRecord.setCreateTime(DateUtil.formatTimestamp("" + new Date().getTime() / 1000));
						tradeRecord.setTransactionTime(DateUtil.currentUnixTime());
						tradeRecord.setAmountDollar(amountDollar);
						// transCountText was set by the send method and is reformatted to four
						// decimals, e.g. "0.5" becomes "0.5000".
						String transterAmount = String.format("%.4f", Double.parseDouble(transCountText));
						tradeRecord.setAmount(transterAmount);

						// Gas price in ether per gas to nine decimals, e.g. 1e10 wei gives
						// "0.000000010"; gas holds the node's raw price in ether, "0.000000000"
						// for the default "0x0".
						String gP = String.format("%.9f", gasPriceGwei/Math.pow(10, 18));
						String gP_ = String.format("%.9f", gasFee);
						tradeRecord.setGas(gP_);
						tradeRecord.setGasPrice(gP);
						tradeRecord.setGasUsed("100000");
						tradeRecord.setBlockNum("~");
						tradeRecord.setIsError(0.0);
						tradeRecord.setIsComplete("1");
						if (transType == 0) {
							tradeRecord.setCoinName("ETH");
						}else if (transType == 2) {
							tradeRecord.setCoinName("SCF");
						}


						// Inserted at index 0 so the newest trade comes first in the saved list.
						tradeList.add(0, tradeRecord);
						trades.setList(tradeList);
						/** 存本地交易记录**/
						UserSession.saveTrades(trades);
						EventBus.getDefault().post(new RefreshEvent());
						finish();

					} else {
						try {
							// The Map body is wrapped in a JSONObject to read error.message; a
							// JSONException falls back to the generic error text.
							JSONObject obj = new JSONObject(response.body());
							JSONObject oboj_e = (JSONObject) obj.get("error");
							ToastUtil.showQuick((String) oboj_e.get("message"));
						} catch (JSONException e1) {
 							e1.printStackTrace();
							ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));
						}
					}
				}
			}

			@Override
			public void onFailure(Call<Map> call, Throwable t) {
				dismissProgressHud();
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}

				ToastUtil.showQuick(getResources().getString(R.string.ErrorCode_1000));
 			}
		});
	}

	/**
	 * Last step that wrote tvWalletBalance; used only in crash reports.
	 */
	String lastAction = "";


	/**
	 * Fetches the wallet's ether balance and shows it with four decimals.
	 */
	public void fetchEthBalance(String address) {
		String jsonrpc_2_0 = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getBalance\",\"params\": [\"" + address + "\", \"latest\"],\"id\":1}";

		RequestBody body = RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonrpc_2_0);
		Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).getBalance(body);
		addCall(call);
		call.enqueue(new BaseCallback<ETHNetBean<String>>() {
			@Override
			public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}
				ETHNetBean<String> _body = response.body();
				String balanceHex = _body.getResult();
				// Drops the first two characters of the hex result; an empty result or a bare "0x"
				// counts as zero. Example: "0xde0b6b3a7640000" with 18 decimals shows 1.0000.
				if (StringUtils.isEmpty(balanceHex)) {
					balanceHex = "0";
				} else {
					if (balanceHex.length() == 2) {
						balanceHex = "0";
					} else {
						balanceHex = balanceHex.substring(2);
					}
				}

				BigInteger recover = new BigInteger(balanceHex, 16);
				// Decimals come from the "ETH_" preference, 18 when unset.
				String ethDecimal = PrefsUtil.getStringOrDefault(AiWalletPageActivity.this, "ETH_","18");

				double balanceEth = recover.doubleValue() / Math.pow(10, Double.parseDouble(ethDecimal));
				tvWalletBalance.setText(NumberFormatUtils.formatFourDecimals(balanceEth));
 				lastAction = "getEthBalance";
			}

			@Override
			public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}
 			}
		});
	}

	/**
	 * Reads the token balance through eth_call against a fixed contract address, with the wallet
	 * address appended to a fixed data prefix after any 0x or 0X is dropped. The reply is parsed
	 * as in fetchEthBalance, with decimals from the "SCF_" preference.
	 */
	public void fetchScfBalance(String address) {
		String jsonrpc_2_0 = "{ \"jsonrpc\": \"2.0\",  \"method\": \"eth_call\",  " +
				"\"params\":   [ { \"to\": \"" + "0xd3ebdaea9aeac98de723f640bce4aa07e2e44192"
				+               "\",       \"data\":        \"" + "0x70a08231000000000000000000000000" + (address.toLowerCase().startsWith("0x") ? address.substring(2) : address) + "\"},     \"latest\"],  \"id\": 1 }";

		RequestBody body = RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonrpc_2_0);
		Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).ethCall(body);
		addCall(call);
		call.enqueue(new BaseCallback<ETHNetBean<String>>() {
			@Override
			public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}
				ETHNetBean<String> _body = response.body();
				String balanceHex = _body.getResult();
				if (StringUtils.isEmpty(balanceHex)) {
					balanceHex = "0";
				} else {
					if (balanceHex.length() == 2) {
						balanceHex = "0";
					} else {
						balanceHex = balanceHex.substring(2);

					}
				}

				BigInteger recover = new BigInteger(balanceHex, 16);
				String ethDecimal = PrefsUtil.getStringOrDefault(AiWalletPageActivity.this, "SCF_","18");

				double balanceEth = recover.doubleValue() / Math.pow(10, Double.parseDouble(ethDecimal));
				tvWalletBalance.setText(NumberFormatUtils.formatFourDecimals(balanceEth));
				lastAction = "getSCFBalance";
			}

			@Override
			public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}
 			}
		});
	}

	/**
	 * Loads market prices and keeps the USD price for the screen's coin; the two watchers use the
	 * new price as soon as it arrives.
	 */
	private void fetchMarketPrices() {
		Call<BaseResBean<List<MarketBean>>> call = ApiClient.getRetrofit().create(ServiceApi.class).getCoinMarket();
		addCall(call);
		call.enqueue(new BaseCallback<BaseResBean<List<MarketBean>>>() {
			@Override
			public void onResponse(Call<BaseResBean<List<MarketBean>>> call, Response<BaseResBean<List<MarketBean>>> response) {
				if (destroyed) {
					return;
				}
				super.onResponse(call, response);
				if (isFailed()) {
					return;
				}
				BaseResBean<List<MarketBean>> body = response.body();
				String msg = ApiClient.resolveMessage(body);
				if ("请求成功".equals(msg)) {
					marketList = body.getData();
					// Types 0 and 1 take the ETH price, types 2 and 3 the SCF price; names are
					// compared in upper case and the first match wins. With no match, priceUsdt
					// keeps its previous value.
					switch (transType) {
						case 0:
						case 1:
							for (MarketBean mb : marketList) {
								if ("ETH".equals(mb.getName().toUpperCase())) {
									priceUsdt = mb.getPriceUsdt();
									break;
								}
							}
							break;
						case 2:
						case 3:
							for (MarketBean mb : marketList) {
								if ("SCF".equals(mb.getName().toUpperCase())) {
									priceUsdt = mb.getPriceUsdt();
									break;
								}
							}
							break;
					}
				} else {
					ToastUtil.showQuick(msg);
				}
			}

			@Override
			public void onFailure(Call<BaseResBean<List<MarketBean>>> call, Throwable t) {
				super.onFailure(call, t);
				if (isCanceled()) {
					return;
				}
 			}
		});
	}
}
