/*
 * Demonstrates wallet operations from one screen through a tokencore WalletManager that stores its
 * keystore files in the app's files directory. onCreate registers the activity as the keystore
 * storage and scans for existing wallets. One click handler then reads the name and password
 * fields and dispatches on the button id: create an identity, import from a mnemonic or a private
 * key, export a mnemonic, private key or keystore, or change a password. Creation and both imports
 * run on worker threads and post their results back with runOnUiThread. The exports and the
 * password change run directly on the click thread.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.consenlabs.tokencore.wallet.Identity;
import org.consenlabs.tokencore.wallet.KeystoreStorage;
import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.keystore.IdentityKeystore;
import org.consenlabs.tokencore.wallet.model.Metadata;

/**
 * Implementing KeystoreStorage lets the activity itself tell WalletManager where keystores live,
 * through getKeystoreDir.
 */
public class Main2Activity extends AppCompatActivity implements KeystoreStorage{

    @Bind(R.id.input_one_name)
    EditText inputOneName;
    @Bind(R.id.input_one_password)
    EditText inputOnePassword;
    @Bind(R.id.btn_one)
    Button btnOne;
    @Bind(R.id.tv_adress)
    TextView tvAdress;
    @Bind(R.id.btn_two_mne)
    Button btnTwoMne;
    @Bind(R.id.tv_two_men)
    TextView tvTwoMen;
    @Bind(R.id.btn_three_private)
    Button btnThreePrivate;
    @Bind(R.id.tv_three_private)
    TextView tvThreePrivate;
    @Bind(R.id.btn_four_key)
    Button btnFourKey;
    @Bind(R.id.tv_four_key)
    TextView tvFourKey;
    @Bind(R.id.et_five_new_pass)
    EditText etFiveNewPass;
    @Bind(R.id.btn_five_change_pass)
    Button btnFiveChangePass;
    @Bind(R.id.tv_five_new_store)
    TextView tvFiveNewStore;
    @Bind(R.id.et_six_export_private)
    EditText etSixExportPrivate;
    @Bind(R.id.btn_six_export_wallet)
    Button btnSixExportWallet;
    @Bind(R.id.tv_seven_wallets)
    TextView tvSevenWallets;
    @Bind(R.id.btn_six_export_wallet_one)
    Button btnSixExportWalletOne;
    @Bind(R.id.tv_seven_wallets_one)
    TextView tvSevenWalletsOne;
    @Bind(R.id.et_six_export_private_one)
    EditText etSixExportPrivateOne;

    /**
     * Set only by the create-wallet branch, on its worker thread. The change-password branch reads
     * it and refuses to run while it is still null.
     */
    private Wallet currentWallet;

    private String walletName;         //输入的钱包名字
    private String password;           //输入的钱包密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);

        // The storage is assigned before scanWallets so the scan has a keystore directory to read.
        WalletManager.storage = this;//初始化本地钱包存储路径
        WalletManager.scanWallets();//扫描本地是否有钱包
    }

    @OnClick({R.id.btn_one, R.id.btn_two_mne, R.id.btn_three_private
            , R.id.btn_four_key, R.id.btn_five_change_pass
            , R.id.btn_six_export_wallet, R.id.btn_six_export_wallet_one})
    public void onViewClicked(View view) {

        // Both values are refreshed on every click before the switch. Worker threads read these
        // fields when they run, so a later click can replace the name or password that a running
        // thread then uses.
        walletName = inputOneName.getText().toString();
        password = inputOnePassword.getText().toString();

        switch (view.getId()) {

            //键入钱包名称和密码  生成新的钱包
            case R.id.btn_one:

                // The toast is shown on the main thread before the worker starts, because creation
                // happens off the main thread.
                Toast.makeText(Main2Activity.this, "正在生成中...", Toast.LENGTH_LONG).show();

                // Identity creation runs on a plain thread so the click returns at once. Any view
                // update from inside it has to go through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                //创建新钱包
                String wallet_type = "MAINNET";                     //正式网络
                // An empty location and an empty password hint are passed through to
                // createIdentity as they are.
                String wallet_location = "";                          //这里传一个空值
                String passwordHint = "";                           //密码提示，这里不设置
                Identity identity = Identity.createIdentity(walletName, password, passwordHint, wallet_type, wallet_location);//创建钱包

                //显示创建的钱包keystore
                IdentityKeystore identityKeystore = identity.getKeystore();

                // The first wallet of the newly created identity becomes currentWallet, the one
                // the password-change branch works on.
                currentWallet = identity.getWallets().get(0);                               //取创建的第一个钱包作为当前钱包

                // Copied into a final local so the Runnable below can capture it.
                final String createdAddress = currentWallet.getAddress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAdress.setText(createdAddress);                               //显示创建的钱包地址
                    }
                });

                //读取生成的钱包文件查看内容
                String ckPath = WalletManager.storage.getKeystoreDir() + "/wallets" + File.separator + currentWallet.getId() + ".json";
                System.out.println("创建地址:    " + ckPath);
                File file = new File(ckPath);
                BufferedReader reader = null;
                StringBuilder sbf = new StringBuilder();
                // Any read error is swallowed, so a missing file leaves sbf empty. The finally
                // block still closes the reader whenever it was opened.
                try {
                    reader = new BufferedReader(new FileReader(file));
                    while (true) {
                        String tempString = null;
                        // readLine returns null at end of file, which ends the loop. Line breaks
                        // are dropped, so sbf holds the file's lines joined together.
                        if (!((tempString = reader.readLine()) != null)) break;
                        sbf.append(tempString);
                    }
                } catch (Exception e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
                    }
                }.start();
                break;

            //助记词导入钱包
            case R.id.btn_six_export_wallet_one:
                // The toast shows before the thread starts, so it appears even when the import
                // later fails.
                ToastUtil.show("开始导入...");

                //线程导入钱包
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        String mnemonic = etSixExportPrivateOne.getText().toString();  //导入的助记词
                        // The derivation path is passed unchanged to importWalletFromMnemonic.
                        String path = "m/44'/60'/0'/0/0";                                    //默认根路径

                        // Metadata is built from the chain type, the network, the name typed into
                        // inputOneName and an empty hint.
                        Metadata metadata = new Metadata("ETHEREUM", "MAINNET", walletName, "");

                        try {
                            // The final true asks the import to overwrite, unlike the private-key
                            // import below, which passes false.
                            WalletManager.importWalletFromMnemonic(
                                    metadata,                                           //钱包信息
                                    mnemonic,                                            //助记词  导入的重点
                                    path,                                                //钱包根路径
                                    password,                                             //钱包密码
                                    true);                                               //是否覆盖
                        } catch (Exception e) {
                            // The failure is reported on the UI thread, and the return skips the
                            // wallet listing and the success toast.
                            showImportFailure(e);
                            return;
                        }
                        // Lists the current identity's wallets to standard output only. The screen
                        // shows just a toast.
                        List<Wallet> wallets = Identity.getCurrentIdentity().getWallets();      //获取当前身份下的钱包
                        for (int i = 0; i < wallets.size(); i++) {
                            System.out.println("这是一个钱包地址:   " + wallets.get(i).getAddress());
                        }
                        //回到主线程刷新ui
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("导入结束!!!");
                            }
                        });
                    }
                }.start();
                break;

            //显示本地的助记词
            case R.id.btn_two_mne:
                // Only this branch rescans before the check, so it also sees wallets written since
                // onCreate.
                WalletManager.scanWallets();//扫描本地是否有钱包
                if (!hasWallet()) {
                    ToastUtil.show("暂无钱包");
                    break;
                }
                Wallet wallet = Identity.getCurrentIdentity().getWallets().get(0);           //获取当前钱包
                List<Wallet> walletss = Identity.getCurrentIdentity().getWallets();         //获取所有钱包
                // Takes the last wallet in the list: with three wallets, size() - 1 = 2 selects
                // the third.
                String bu = walletss.get(walletss.size() - 1).getId();              //获取最后一个钱包的id
                // The mnemonic is exported with the password currently in inputOnePassword.
                String mnemonic = WalletManager.exportMnemonic(bu, password).getMnemonic();//获取导出的助记词
                tvTwoMen.setText(mnemonic);
                break;

            //显示本地的私钥
            case R.id.btn_three_private:
                // hasWallet returns false for a null identity, a null wallet list or an empty
                // list, so the get(0) below only runs when at least one wallet exists.
                if (!hasWallet()) {
                    ToastUtil.show("暂无钱包");
                    break;
                }
                Wallet walletthree = Identity.getCurrentIdentity().getWallets().get(0);     //获取当前钱包
                // The private key of the first wallet is exported with the typed password and
                // shown directly in the TextView.
                String privateKey = WalletManager.exportPrivateKey(walletthree.getId(), password);//本地钱包导出私钥
                tvThreePrivate.setText(privateKey);
                break;

            //显示本地的keystore
            case R.id.btn_four_key:
                if (!hasWallet()) {
                    ToastUtil.show("暂无钱包");
                    break;
                }
                Wallet walletfour = Identity.getCurrentIdentity().getWallets().get(0);            //获取当前钱包
                String keyStore = WalletManager.exportKeystore(walletfour.getId(), password);    //导出keystore
                tvFourKey.setText(keyStore);
                break;

            //修改钱包密码
            case R.id.btn_five_change_pass:

                String newPass = etFiveNewPass.getText().toString();      //新密码

                // Only a wallet created in this session counts here. Imported or scanned wallets
                // leave currentWallet null.
                if (currentWallet == null) {
                    ToastUtil.show("请先创建钱包");
                    break;
                }

                // The password must change before the export below, because the export is given
                // newPass.
                WalletManager.changePassword(currentWallet.getId(),   //当前钱包id
                        password,               //旧密码
                        newPass);               //新密码
                String newKeyStore = WalletManager.exportKeystore(currentWallet.getId(), newPass);    //用新密码导出keystore
                tvFiveNewStore.setText("新的keyStore:    +++++   :   " + newKeyStore);    //显示导出的keyStore
                break;


            //根据私钥导入钱包
            case R.id.btn_six_export_wallet:
                ToastUtil.show("开始导入...");

                //线程导入钱包
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        String etPri = etSixExportPrivate.getText().toString();//导入的私钥

                        Metadata metadata = new Metadata("ETHEREUM", "MAINNET", walletName, "");
                        try {
                            // Passing false here asks the import not to overwrite, unlike the
                            // mnemonic import above.
                            WalletManager.importWalletFromPrivateKey(
                                    metadata,                     //钱包信息
                                    etPri,                        //私钥
                                    password,                     //密码
                                    false);                            //是否覆盖
                        } catch (Exception e) {
                            showImportFailure(e);
                            return;
                        }

                        List<Wallet> wallets = Identity.getCurrentIdentity().getWallets();
                        // Builds one string of every address, each followed by three spaces, e.g.
                        // "0xA   0xB   " for two wallets.
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < wallets.size(); i++) {
                            sb.append(wallets.get(i).getAddress() + "   ");
                            System.out.println("这是一个钱包地址:   " + wallets.get(i).getAddress());
                        }
                        // Held in a local that is never reassigned, so the Runnable can capture
                        // it.
                        String ok = sb.toString();
                        //回到主线程刷新ui
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("导入结束!!!");
                                // The address list replaces the TextView's text after the toast,
                                // on the UI thread.
                                tvSevenWallets.setText(ok);
                            }
                        });
                    }
                }.start();
                break;
        }

    }


    /**
     * Checks each level in turn so no null identity or null list is dereferenced.
     */
    private boolean hasWallet() {
        Identity current = Identity.getCurrentIdentity();
        return current != null && current.getWallets() != null && !current.getWallets().isEmpty();
    }

    //使用应用内部文件目录作为keystore目录
    @Override
    public File getKeystoreDir() {
        System.out.println("wenjian;====   " + getFilesDir());
        // getFilesDir is app-private storage, so the wallets directory sits inside the app's own
        // files.
        return getFilesDir();
    }

    /** Shows on the UI thread why an import on a worker thread failed. */
    private void showImportFailure(final Exception e) {
        // Called from worker threads, so the toast is posted to the UI thread. e is final so the
        // Runnable can read its message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("导入失败: " + e.getMessage());
            }
        });
    }
}
