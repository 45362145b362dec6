/*
 * A test screen for wallet creation through the tokencore WalletManager. handleContentView binds
 * the views, installs this activity as the keystore storage and then scans. The four buttons route
 * through onViewClicked: button one builds a new identity and rescans for the typed name, button
 * two exports the mnemonic of that identity's first wallet, and buttons three and four do nothing.
 * createOne and showMnemonic share the identity and password fields, so createOne must run first.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.consenlabs.tokencore.wallet.Identity;
import org.consenlabs.tokencore.wallet.KeystoreStorage;
import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;

public class TestWalletActivity extends MyBaseActivity implements KeystoreStorage {


    @Bind(R.id.input_one_name)
    EditText inputOneName;
    @Bind(R.id.btn_create_one)
    Button btnCreateOne;
    @Bind(R.id.tv_adress_one)
    TextView tvAdressOne;
    @Bind(R.id.btn_create_two)
    Button btnCreateTwo;
    @Bind(R.id.tv_adress_two)
    TextView tvAdressTwo;
    @Bind(R.id.btn_create_three)
    Button btnCreateThree;
    @Bind(R.id.tv_adress_three)
    TextView tvAdressThree;
    @Bind(R.id.btn_create_four)
    Button btnCreateFour;
    @Bind(R.id.tv_adress_four)
    TextView tvAdressFour;
    /**
     * Null until createOne runs, and replaced by a fresh identity on every press of button one.
     */
    private Identity identity;
    // The password of the wallets this screen creates; showMnemonic unlocks them with it.
    private final String password = new BigInteger(130, new SecureRandom()).toString(32);

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_wallet;
    }

    @Override
    public void handleContentView(View rootView) {
        super.handleContentView(rootView);
        ButterKnife.bind(this);
        // Assigned before scanWallets, so the scan takes its directory from getKeystoreDir below.
        WalletManager.storage = this;
        WalletManager.scanWallets();
    }


    /**
     * Button two maps to showMnemonic rather than to a create method. Ids other than the four
     * buttons fall through the switch and are ignored.
     */
    @OnClick({R.id.btn_create_one, R.id.btn_create_two, R.id.btn_create_three, R.id.btn_create_four})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create_one:
                createOne();
                break;
            case R.id.btn_create_two:
                showMnemonic();
                break;
            case R.id.btn_create_three:
                createThree();
                break;
            case R.id.btn_create_four:
                createFour();
                break;
        }
    }

    /**
     * 创建一个钱包
     */
    private void createOne() {
        System.out.println("创建开始");
        // The password exists only in this activity instance, so nothing on this screen can unlock
        // these wallets once the instance is recreated.
        identity = Identity.createIdentity("qwe345", password, "", "MAINNET", "");
        System.out.println("创建结束");

        String name = inputOneName.getText().toString();
        identity.getWallets().clear();

        // The keystore map is emptied, then rebuilt from only the MAINNET keystores named in a
        // one-entry list. That list holds the typed text, which may be empty.
        WalletManager.clearKeystoreMap();
        System.out.println("==========================");
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(name);
        WalletManager.scanWallets(nameList, "MAINNET");
        System.out.println("kkkk     " + identity.getWallets().size());

    }

    private void createThree() {
    }

    private void createFour() {

    }

    /*
    展示导出的助记词
     */
    private void showMnemonic() {

        // Nothing is shown until createOne has run and left at least one wallet.
        if (identity == null || identity.getWallets().isEmpty()) {
            return;
        }
        Wallet wallet = identity.getWallets().get(0);

        System.out.println(  "id:   "+wallet.getId() );
        // Unlocks with the same password that createOne passed to createIdentity.
        String s = WalletManager.exportMnemonic(wallet.getId(), password).getMnemonic();
        // The mnemonic is never printed; only whether export returned null.
        System.out.println("导出的助记词是:    " + (s == null ? "null" : "******"));
    }

    /**
     * The KeystoreStorage hook, which places keystores in the app's private files directory.
     */
    @Override
    public File getKeystoreDir() {
        System.out.println("扫描地址---");
        return getFilesDir();

    }

}
