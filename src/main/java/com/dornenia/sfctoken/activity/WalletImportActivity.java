/*
 * Three tabs set the mode field, which decides the visible fields, the checks confirm applies and
 * the tokencore import call used. The import runs on a background thread, and its keystore file is
 * read back as text. WalletRegistration.register then binds the wallet on the UI thread and the
 * screen closes on success. A background error goes through showError into an error line under the
 * form rather than a toast. WalletManager.storage is set before anything else because readKeystore
 * builds its path from it.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.WalletBean;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.Metadata;

/**
 * Imports an Ethereum wallet from a mnemonic, a private key or a keystore JSON (with its own
 * password), replacing a local wallet of the same address, then binds it to the account
 * (services/auth/addwallet) and saves it in the session. Mnemonic and private key take a new
 * wallet password (twice); every way takes a wallet name. Extra "from_" names the caller
 * (ChangePasswordActivity passes "ChangePasswordActivity"); the screen works the same for any
 * caller.
 */
public class WalletImportActivity extends MyBaseActivity {

    /**
     * Each mode equals its tab's index in tabs, so the listener on tab i passes i straight to
     * selectMode.
     */
    private static final int MODE_MNEMONIC = 0;
    private static final int MODE_PRIVATE_KEY = 1;
    private static final int MODE_KEYSTORE = 2;

    /**
     * Ordered mnemonic, private key, keystore to match the MODE_ constants.
     */
    private TextView[] tabs;
    private EditText etContent;
    /**
     * Shown only in keystore mode, where it takes the password the keystore is already encrypted
     * with; etPassword and etRepeat show in the other two modes instead.
     */
    private EditText etKeystorePassword;
    private EditText etName;
    private EditText etPassword;
    private EditText etRepeat;
    private TextView tvError;
    /**
     * Starts as MODE_MNEMONIC, so the first selectMode call in handleContentView sees no change
     * and does not clear etContent.
     */
    private int mode = MODE_MNEMONIC;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_import;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Same static as WalletCreateActivity sets; readKeystore depends on it.
        WalletManager.storage = storageIn(getFilesDir());
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.ws_import_wallet), R.color.textColorBlack, 17);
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
        tabs = new TextView[]{
                (TextView) findViewById(R.id.walletImport_tabMnemonic),
                (TextView) findViewById(R.id.walletImport_tabPrivateKey),
                (TextView) findViewById(R.id.walletImport_tabKeystore)
        };
        etContent = (EditText) findViewById(R.id.walletImport_content);
        etKeystorePassword = (EditText) findViewById(R.id.walletImport_keystorePassword);
        etName = (EditText) findViewById(R.id.walletImport_name);
        etPassword = (EditText) findViewById(R.id.walletImport_password);
        etRepeat = (EditText) findViewById(R.id.walletImport_repeatPassword);
        tvError = (TextView) findViewById(R.id.walletImport_error);

        for (int i = 0; i < tabs.length; i++) {
            // A final copy per pass, because the anonymous listener can capture a final local but
            // not the loop counter.
            final int tabMode = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMode(tabMode);
                }
            });
        }
        findViewById(R.id.walletImport_confirm).setOnClickListener(this);
        // Sets the initial hint, tab highlight and field visibility for mnemonic mode.
        selectMode(MODE_MNEMONIC);
    }

    /** Shows the fields of one way of importing; the text already typed is cleared. */
    private void selectMode(int newMode) {
        // Only etContent is cleared, and only on a real change of tab; the name and password
        // fields keep what was typed, and tapping the selected tab changes nothing there.
        if (newMode != mode) {
            etContent.setText("");
        }
        mode = newMode;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == mode);
            // Unselected tabs are dimmed to half opacity.
            tabs[i].setAlpha(i == mode ? 1f : 0.5f);
        }
        switch (mode) {
            case MODE_MNEMONIC:
                etContent.setHint(R.string.ws_input_mnemonic);
                break;
            case MODE_PRIVATE_KEY:
                etContent.setHint(R.string.ws_input_private_key);
                break;
            // Any mode other than the first two lands here, so MODE_KEYSTORE needs no case of its
            // own.
            default:
                etContent.setHint(R.string.ws_input_keystore);
                break;
        }
        boolean keystoreMode = mode == MODE_KEYSTORE;
        etKeystorePassword.setVisibility(keystoreMode ? View.VISIBLE : View.GONE);
        etPassword.setVisibility(keystoreMode ? View.GONE : View.VISIBLE);
        etRepeat.setVisibility(keystoreMode ? View.GONE : View.VISIBLE);
        // An error left from an earlier attempt is hidden on each tab switch.
        tvError.setVisibility(View.GONE);
    }

    @Override
    protected void checkNetWorkOnClick(View v) {
        if (v.getId() == R.id.walletImport_confirm) {
            importWallet();
        }
    }

    private void importWallet() {
        tvError.setVisibility(View.GONE);
        // Copied into a final local so the background thread uses the tab chosen at tap time, even
        // if the user switches tabs while it runs.
        final int importMode = mode;
        final String content = etContent.getText().toString().trim();
        final String name = etName.getText().toString().trim();
        final String password;
        // The empty-content toast reuses the current tab's hint text, for example the mnemonic
        // hint in mnemonic mode.
        if (StringUtils.isEmpty(content)) {
            ToastUtil.showQuick(getResources().getString(importMode == MODE_MNEMONIC ? R.string.ws_input_mnemonic
                    : importMode == MODE_PRIVATE_KEY ? R.string.ws_input_private_key : R.string.ws_input_keystore));
            return;
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包名称));
            return;
        }
        // Keystore mode only checks that the password is not empty; there is no repeat and no
        // length minimum. A wrong password comes back from the import as an error code and reaches
        // showError.
        if (importMode == MODE_KEYSTORE) {
            // The keystore keeps its own password.
            password = etKeystorePassword.getText().toString();
            if (StringUtils.isEmpty(password)) {
                ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
                return;
            }
        } else {
            // For mnemonic and private key, the password encrypts the new local keystore, so it
            // must be typed twice and be at least 8 characters: "secret12" passes, and "secret1"
            // gets the minimum-length toast.
            password = etPassword.getText().toString();
            if (StringUtils.isEmpty(password)) {
                ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
                return;
            }
            if (!password.equals(etRepeat.getText().toString())) {
                ToastUtil.showQuick(getResources().getString(R.string.SurePasswordError));
                return;
            }
            // Same minimum as ChangePasswordActivity asks of a new wallet password.
            if (password.length() < 8) {
                ToastUtil.showQuick(getResources().getString(R.string.最少8位));
                return;
            }
        }
        // The hud is dismissed by register's callbacks, or by the catch below when a background
        // step throws.
        showProgressHud("");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Metadata metadata = new Metadata("ETHEREUM", "MAINNET", name, "");
                    final Wallet wallet;
                    switch (importMode) {
                        case MODE_MNEMONIC:
                            // Same derivation path as WalletCreateActivity, so words created there
                            // import to the same address.
                            wallet = WalletManager.importWalletFromMnemonic(metadata, content,
                                    "m/44'/60'/0'/0/0", password, true);
                            break;
                        case MODE_PRIVATE_KEY:
                            wallet = WalletManager.importWalletFromPrivateKey(metadata, content, password, true);
                            break;
                        default:
                            // Here the password must open the given keystore rather than set a new
                            // one.
                            wallet = WalletManager.importWalletFromKeystore(metadata, content, password, true);
                            break;
                    }
                    // The service receives the file tokencore wrote for this import, not the text
                    // the user pasted.
                    final String keystore = WalletRegistration.readKeystore(wallet);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the user left during the import, nothing is registered.
                            if (destroyed) {
                                return;
                            }
                            WalletRegistration.register(WalletImportActivity.this, wallet, name, keystore,
                                    new WalletRegistration.Listener() {
                                        @Override
                                        public void onRegistered(WalletBean bean) {
                                            ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                                            // No words are shown, unlike creation; the screen just
                                            // closes, and WalletManageActivity re-reads its list
                                            // on resume.
                                            finish();
                                        }
                                    });
                        }
                    });
                } catch (final Exception e) {
                    // TokenException carries a code such as "password_incorrect".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressHud();
                            // The message is passed as a code; showError turns known codes into
                            // text.
                            showError(e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    /** Shows a tokencore error code in words where one is known, otherwise as it is. */
    private void showError(String code) {
        String text;
        // Comparing from the literal side keeps a null message from throwing. Any code not listed,
        // such as keystore_read_failed from readKeystore, falls to the last branch and is shown
        // verbatim.
        if ("password_incorrect".equals(code)) {
            text = getResources().getString(R.string.钱包密码不正确);
        } else if ("invalid_mnemonic".equals(code)) {
            text = getResources().getString(R.string.ws_invalid_mnemonic);
        } else if ("invalid_private_key".equals(code)) {
            text = getResources().getString(R.string.ws_invalid_private_key);
        } else if ("invalid_keystore".equals(code) || "keystore_address_mismatch".equals(code)) {
            text = getResources().getString(R.string.ws_invalid_keystore);
        } else {
            text = code;
        }
        tvError.setText(text);
        // The line stays visible until the next confirm or tab switch hides it.
        tvError.setVisibility(View.VISIBLE);
    }
}
