/*
 * Checks a wallet name and a password typed twice on the UI thread. A background thread then draws
 * random entropy, turns it into a mnemonic, derives an Ethereum wallet through tokencore and reads
 * back its keystore file. Back on the UI thread, the wallet goes to WalletRegistration.register.
 * Only when the service accepts it are the words handed to WalletBackupActivity and this screen
 * closed. WalletManager.storage is assigned first in handleContentView because both tokencore and
 * readKeystore depend on it.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;

import java.security.SecureRandom;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.Metadata;
import org.web3j.crypto.MnemonicUtils;

/**
 * Creates an Ethereum wallet from a fresh 12-word BIP39 mnemonic, binds it to the account
 * (services/auth/addwallet), adds it to the session and then shows the words on
 * WalletBackupActivity.
 */
public class WalletCreateActivity extends MyBaseActivity {

    /**
     * Read only by createWallet: the name is trimmed, but both passwords are taken as typed, so
     * leading or trailing spaces count.
     */
    private EditText etName;
    private EditText etPassword;
    private EditText etRepeat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_create;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // readKeystore builds its path from this static, so it must point at this app's files dir
        // before the first tokencore call; WalletImportActivity assigns it the same way.
        WalletManager.storage = storageIn(getFilesDir());
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.ws_create_wallet), R.color.textColorBlack, 17);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        etName = (EditText) findViewById(R.id.walletCreate_name);
        etPassword = (EditText) findViewById(R.id.walletCreate_password);
        etRepeat = (EditText) findViewById(R.id.walletCreate_repeatPassword);
        TextView tvCreate = (TextView) findViewById(R.id.walletCreate_confirm);
        // The activity itself is the listener; confirm taps are matched by id in
        // checkNetWorkOnClick.
        tvCreate.setOnClickListener(this);
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        if (v.getId() == R.id.walletCreate_confirm) {
            createWallet();
        }
    }

    private void createWallet() {
        final String name = etName.getText().toString().trim();
        final String password = etPassword.getText().toString();
        String repeat = etRepeat.getText().toString();
        // Checks stop at the first failure with one toast: empty name, empty password, mismatch,
        // then length under 8. For example, "abc12345" typed twice passes, and "abc123" typed
        // twice fails only the last check.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包名称));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
            return;
        }
        if (!password.equals(repeat)) {
            ToastUtil.showQuick(getResources().getString(R.string.SurePasswordError));
            return;
        }
        // Same minimum as ChangePasswordActivity asks of a new wallet password.
        if (password.length() < 8) {
            ToastUtil.showQuick(getResources().getString(R.string.最少8位));
            return;
        }
        // The hud stays up through derivation and the network call; register dismisses it on a
        // response or failure, and the catch below dismisses it when a background step throws.
        showProgressHud("");
        // Key derivation and scrypt run off the UI thread; the result comes back through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Sixteen bytes is 128 bits; BIP39 adds a 4-bit checksum, giving 132 bits, or
                    // 12 words of 11 bits each.
                    byte[] entropy = new byte[16];
                    new SecureRandom().nextBytes(entropy);
                    final String mnemonic = MnemonicUtils.generateMnemonic(entropy);
                    // The path picks the first Ethereum account, the one WalletImportActivity also
                    // uses, so these words import back to the same address.
                    final Wallet wallet = WalletManager.importWalletFromMnemonic(
                            new Metadata("ETHEREUM", "MAINNET", name, ""),
                            mnemonic, "m/44'/60'/0'/0/0", password, true);
                    final String keystore = WalletRegistration.readKeystore(wallet);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the user left during derivation, nothing is registered and no
                            // screen opens.
                            if (destroyed) {
                                return;
                            }
                            WalletRegistration.register(WalletCreateActivity.this, wallet, name, keystore,
                                    new WalletRegistration.Listener() {
                                        @Override
                                        public void onRegistered(WalletBean bean) {
                                            ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                                            // The words leave this screen only through this
                                            // intent, and only after the service accepted the
                                            // wallet.
                                            Intent intent = new Intent(WalletCreateActivity.this, WalletBackupActivity.class);
                                            intent.putExtra("Mnemonic", mnemonic);
                                            intent.putExtra("password", password);
                                            intent.putExtra("fromAc", "Create");
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressHud();
                            // The raw exception message is shown, unlike WalletImportActivity,
                            // which maps known codes to text.
                            ToastUtil.showQuick(e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
