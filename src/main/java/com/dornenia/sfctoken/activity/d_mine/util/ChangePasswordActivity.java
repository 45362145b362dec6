/*
 * Lets the user change the password of a stored Ethereum wallet and rename it. handleContentView
 * must run first, binding the views and reading the WalletBean passed as current_wallet. A tap on
 * the change label then runs changePassword, which validates the input and changes the local
 * keystore's password through WalletManager on a worker thread, then reads the new keystore file.
 * Back on the UI thread, it writes the keystore and name into the saved session user before
 * uploadKeystore sends them to the server. The screen closes when the upload fails or gets a
 * non-empty successful reply; an unsuccessful or empty reply leaves it open.
 */
package com.dornenia.sfctoken.activity.d_mine.util;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.WalletImportActivity;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.consenlabs.tokencore.wallet.KeystoreStorage;
import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.TokenException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a KeystoreStorage, the activity offers its app files directory as a keystore location.
 */
public class ChangePasswordActivity extends MyBaseActivity implements KeystoreStorage {
    @Bind(R.id.ac_change_code_one)
    EditText acChangeCodeOne;
    @Bind(R.id.ac_change_code_two)
    EditText acChangeCodeTwo;
    @Bind(R.id.ac_change_code_three)
    EditText acChangeCodeThree;
    @Bind(R.id.ac_change_code_export)
    TextView acChangeCodeExport;
    @Bind(R.id.ac_change_code_change)
    TextView acChangeCodeChange;
    @Bind(R.id.ac_change_code_four)
    EditText acChangeCodeFour;
    /**
     * Holds the wallet name typed by the user, read later by the UI-thread Runnable that saves and
     * uploads it.
     */
    private String note;
    private WalletBean wallet;
    /**
     * The passwords are captured from the inputs before the worker thread starts and are read
     * inside it.
     */
    private String oldPassword;
    private String newPassword;
    /**
     * Filled by the worker thread and read by the Runnable it posts to the UI thread; the post
     * happens only after reading ends, so the UI side sees the whole text.
     */
    private StringBuilder keystoreContent;

    @Override
    public void handleContentView(View inflater) {
        super.handleContentView(inflater);
        ButterKnife.bind(this);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.修改钱包密码),R.color.textColorBlack,18);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                ChangePasswordActivity.this.finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
        //接收数据
        Intent intent = getIntent();
        // Without a current_wallet extra this stays null, and a change attempt then fails at
        // wallet.getAddress().
        wallet = (WalletBean) intent.getSerializableExtra("current_wallet");

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @OnClick({R.id.ac_change_code_export, R.id.ac_change_code_change})
    public void onViewClicked(View view) {
        // Both labels share this handler; the view id picks the branch, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.ac_change_code_export:
                Intent intent = new Intent(ChangePasswordActivity.this, WalletImportActivity.class);
                // The from_ extra tells WalletImportActivity which screen opened it; this screen
                // stays on the back stack underneath.
                intent.putExtra("from_", "ChangePasswordActivity");

                startActivity(intent);
                break;
            case R.id.ac_change_code_change:
                changePassword();
                break;
        }
    }

    private void changePassword() {
        oldPassword = acChangeCodeOne.getText().toString();
        newPassword = acChangeCodeTwo.getText().toString();
        String submintPw = acChangeCodeThree.getText().toString();
        note = acChangeCodeFour.getText().toString(); //钱包名称

        //输入新旧密码判断
        if (StringUtils.isEmpty(oldPassword)) {
            // Checks run in order and stop at the first failure: empty old password, empty new
            // password, confirmation mismatch, then length. Both empty checks show the same
            // prompt.
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
            return;
        }
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包密码));
            return;
        }
        if (!newPassword.equals(submintPw)) {
            ToastUtil.showQuick(getResources().getString(R.string.SurePasswordError));
            return;
        }
        // Length is checked after the match test: "abc1234" typed twice passes the match but fails
        // here with 7 characters, while "abc12345" passes with 8.
        if (newPassword.length() < 8) {
            ToastUtil.showQuick("The passWord" + getResources().getString(R.string.最少8位));
            return;
        }
        // The progress display stays up until the lookup fails, the password change throws, or an
        // upload callback runs.
        showProgressHud("");
        String walletAddress = wallet.getAddress();
        System.out.println("修改密码界面:  "+walletAddress);
        // 修改钱包密码

        String ethAddr = walletAddress.startsWith("0x") ? walletAddress.substring(2) : walletAddress;
        // The lookup uses the address without a leading 0x, so "0xab12" becomes "ab12" and an
        // unprefixed address is used as is. From here on, wallet names this local Wallet, which
        // hides the WalletBean field; the code below reaches the field through
        // ChangePasswordActivity.this.wallet.
        final Wallet wallet = WalletManager.findWalletByAddress("ETHEREUM", ethAddr);
        // With no local keystore for this address, the progress display is hidden and nothing is
        // changed.
        if (wallet == null) {
            dismissProgressHud();
            ToastUtil.showQuick(getResources().getString(R.string.ws_no_local_keystore));
            return;
        }
        // The password change and the file read run off the UI thread; all view and session work
        // is posted back with runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // A wrong old password or another wallet error throws TokenException, which
                    // skips the file read and goes to the handler below.
                    WalletManager.changePassword(wallet.getId(), oldPassword, newPassword);

                    // 读取修改后的keystore文件
                    String pathKeystore = WalletManager.storage.getKeystoreDir() + "/wallets" + File.separator + wallet.getId() + ".json";
                    // The keystore is read from the wallets folder of the storage's keystore
                    // directory, named by wallet id with .json, and its lines are joined without
                    // separators. If opening or reading fails, the exception is dropped and
                    // whatever was read, possibly nothing, is saved and uploaded.
                    keystoreContent = new StringBuilder();
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(pathKeystore)); //读文件
                        String line = "";//读出来的一行字符串
                        while ((line = reader.readLine()) != null) {
                            keystoreContent.append(line);
                        }
                    } catch (Exception e) {
                    } finally {
                        // The reader is closed whether or not reading succeeded, and a failure to
                        // close is ignored.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    ChangePasswordActivity.this.runOnUiThread(new Runnable() {

                        // uploadKeystore
                        @Override
                        public void run() {
                            String keystore = keystoreContent.toString();
                            UserBean user = UserSession.getUser();
                            // Only the first stored wallet with a matching address gets the new
                            // name and keystore (MainActivity restores the wallets from the
                            // session's keystores). The session is then saved and the keystore
                            // uploaded.
                            for(WalletBean temp : user.getWallet()){
                                if(ChangePasswordActivity.this.wallet.getAddress().equals(temp.getAddress())){
                                    temp.setNote(note);
                                    temp.setKeystore(keystore);
                                    break;
                                }
                            }
                            // Saving the changed user keeps the new name and keystore locally even
                            // if the upload below fails.
                            UserSession.saveUser(user);
                            // Here wallet is the local Wallet, whose address uploadKeystore sends
                            // with a 0x prefix.
                            uploadKeystore(wallet, keystore,note);
                        }
                    });
                } catch (TokenException e) {
                    // Only TokenException is handled here, and its own message is shown to the
                    // user.
                    ChangePasswordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressHud();
                            ToastUtil.showQuick(e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
    // 上传新的keystore到后台
    private void uploadKeystore(Wallet w, String keystore, String walletNote){
        // Builds a form of address, keystore, note and language and sends it asynchronously, so
        // the callbacks run after this method returns.
        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        Map<String, String> params = new HashMap();
        params.put("address", "0x"+w.getAddress());
        params.put("keystore", keystore);
        params.put("note",walletNote);   //传钱包名称
        // Language falls back to "2" when no language preference is stored.
        params.put("language", PrefsUtil.getStringOrDefault(this,"language", "2"));
        api.updateWalletKeystore(params).enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud(); //加载消息隐藏
                // When destroyed is set, the reply is ignored and nothing else happens.
                if (destroyed)
                    return; //销毁了
                // An unsuccessful HTTP status or an empty body returns without a message and
                // leaves the screen open.
                if(!response.isSuccessful())
                    return;//请求失败
                if (response.body() == null)
                    return;//返回数据为空
                Gson gson=new Gson();
                String string=gson.toJson(response.body());
                System.out.println("这是结果:  "+string);
                String reasonMsg = ApiClient.resolveMessage(response.body()); //请求状态结果 msg
                // Success is recognised only by this exact message text resolved from the body;
                // any other text is shown as the toast instead of the success string.
                if(("请求成功").equals(reasonMsg)){
                    ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                }else{
                    dismissProgressHud(); //加载消息隐藏
                    ToastUtil.showQuick(reasonMsg);
                }
                // Both message branches close the screen.
                finish();
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                // A network failure also closes the screen, then shows the failure message.
                dismissProgressHud(); //加载消息隐藏
                finish();
                ToastUtil.show(t.getMessage());
            }

        });
    }
    /**
     * Returns the app's internal files directory.
     */
    @Override
    public File getKeystoreDir() {
        return getFilesDir();
    }
}
