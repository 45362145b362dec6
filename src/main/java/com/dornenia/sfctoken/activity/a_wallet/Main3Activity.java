/*
 * Screen that, on a button tap, writes a fixed identity keystore JSON into internal storage, reads
 * it back with Jackson, installs it as the current identity, and then creates and imports a wallet
 * from a fixed wallet keystore JSON. onCreate registers the activity as WalletManager's storage,
 * so the wallet calls made on the tap find their directory through getKeystoreDir. Progress is
 * printed to standard output, and any exception in the chain ends in a short toast.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.consenlabs.tokencore.wallet.Identity;
import org.consenlabs.tokencore.wallet.KeystoreStorage;
import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.keystore.IdentityKeystore;
import org.consenlabs.tokencore.wallet.model.Metadata;

/**
 * Implements KeystoreStorage to give WalletManager its keystore directory through getKeystoreDir.
 */
public class Main3Activity extends MyBaseActivity implements KeystoreStorage {

    /**
     * Filled by ButterKnife.bind in onCreate, and null before that.
     */
    @Bind(R.id.input_one_name)
    EditText inputOneName;
    @Bind(R.id.input_one_password)
    EditText inputOnePassword;
    @Bind(R.id.btn_one)
    Button btnOne;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Assigned before any tap is possible, so every WalletManager call in
        // writeAndImportKeystore resolves its directory through this activity.
        WalletManager.storage = this;//keystore的存储目录由本页面提供

    }

    @OnClick(R.id.btn_one)
    public void onViewClicked() {
        // Text is taken as typed, so empty fields pass through unchanged.
        String name = inputOneName.getText().toString();
        String pwd = inputOnePassword.getText().toString();

        writeAndImportKeystore(name, pwd);

    }

    //写入身份keystore文件, 读回后创建并导入钱包
    private void writeAndImportKeystore(String string, String pwd) {
        // One try wraps the whole sequence, so the first failing step skips all later ones.
        try {
            File file = new File(getFilesDir(), "head.text");

            // 创建文件
            try {
                // Deleting first gives a fresh, empty file. A failure here is only printed, and
                // the FileOutputStream below opens or creates the file on its own.
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println("开始了....");

            // Wallet keystore JSON with version 3. It is passed to createWallet and imported
            // below.
            String ss = "{\"crypto\":{\"cipher\":\"aes-128-ctr\",\"cipherparams\":{\"iv\":\"834bab3fd8be275d886e639eed9491bd\"},\"ciphertext\":\"4c22a98d035ba6eeb8cb102bf198eb330183aea858d24f1d5f05542192bd3d53\",\"kdf\":\"pbkdf2\",\"kdfparams\":{\"c\":10240,\"dklen\":32,\"prf\":\"hmac-sha256\",\"salt\":\"09b6b5c1f10e91db92b3f230000e8f3667ff96c8e20c3a2296e010afab89c285\"},\"mac\":\"8e3ea47d09429c3da5eb71f09151057ef6f60ef8dbf744a22e71d38d4e69237d\"},\"id\":\"d292f32c-d3a0-4fbf-8872-6a337ced2950\",\"version\":3,\"address\":\"e602edb55c8dfb0d42c5dcdd6f464d2421e3981c\"}";
            System.out.println(ss);

            String jsonString = "{\"encAuthKey\":{\"encStr\":\"6bce08303ece12538d77154653f8b7af79efac42615a6c513e70e114990e0866\",\"nonce\":\"0633bc4af27b10a803db7f3f48c2cee9\"},\"encKey\":\"cb2455c89ca3a0c221dd4440a96fa1ba9ed05112902d6153053fffb61f190c8b\",\"encMnemonic\":{\"encStr\":\"56b15e844d108ce80f558a8b6951df40b723dfffdae4dd041e9552c5c473c0a58bd5079dcd0670a8ff598093aed0ce43d2c9f3ec0d7346a1b73553582fc84aa27ebc58b9b971c0696284adba550ea220d0e862c2\",\"nonce\":\"f9e4c90184b5fb10ecf705bd74ed6940\"},\"identifier\":\"im18MDB3S6djF5JzuSmifzufokQx5gXsgyKaopL\",\"ipfsId\":\"QmSzBG32E5k3ncxpYqEydVFgEd3wT1czZhFAYDYfqHFm9c\",\"metadata\":{\"backup\":[],\"chainType\":\"ETHEREUM\",\"mode\":\"NORMAL\",\"name\":\"mmn123\",\"network\":\"TESTNET\",\"passwordHint\":\"123456\",\"source\":\"NEW_IDENTITY\",\"timestamp\":1552644483},\"walletIDs\":[\"d292f32c-d3a0-4fbf-8872-6a337ced2950\",\"f3c1a99f-bd21-41e2-9635-d84333363e57\"],\"crypto\":{\"cipher\":\"aes-128-ctr\",\"cipherparams\":{\"iv\":\"2f854d76c0a17753e485b22673a95f84\"},\"ciphertext\":\"b829273abd9cedf660ae602993418db6341b7525449d391ece8165ef1272f87fc43cf93d4dedbf200a9620c2c65a702268bf83bd5f16b4c9bb889832b447ab9cbe8c07701f73f6740be81133e35ef27eb1e631d0f914d2a71a8de30a9a52a4a56633f4869ea5de594ffc8a13b6da0a\",\"kdf\":\"pbkdf2\",\"kdfparams\":{\"c\":10240,\"dklen\":32,\"prf\":\"hmac-sha256\",\"salt\":\"33ed1d04f45ad0e0c1142324398fe41e32963e568ee1ee071083e47274983fbe\"},\"mac\":\"f1d2b601b09931d33b1985e767754eab67a2b56a9722ac986790a173b98455b9\"},\"id\":\"0f4b3785-9f24-4454-9969-c5b370554742\",\"version\":10000}";
            // getBytes uses the platform default charset. This JSON holds only ASCII characters,
            // so the bytes read back the same as UTF-8.
            byte[] bytes = jsonString.getBytes();
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.close();

            //文件写入后再读文件.
            ObjectMapper objectMapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);

            // Unknown properties are ignored and names are matched case-insensitively, so JSON
            // keys with no IdentityKeystore property, or with other capitalisation, still parse.
            IdentityKeystore identityKeystore = objectMapper.readValue(file, IdentityKeystore.class);
            System.out.println("keystore时间:  " + identityKeystore);

            // getCurrentIdentity below returns this static current identity, so the wallet lists
            // that are printed come from it.
            Identity identity = new Identity(identityKeystore);
            Identity.currentIdentity = identity;

            WalletManager.createWallet(ss);
            // The wallet count is printed after createWallet and again after the import, so the
            // log shows each step's effect on the current identity.
            List<Wallet> wallets3 = Identity.getCurrentIdentity().getWallets();
            System.out.println("==========================");
            System.out.println(wallets3.size());

            // The same password string serves both the import and exportPrivateKey. Any exception
            // from either one lands in the catch below.
            Wallet wallet1 = WalletManager.importWalletFromKeystore(new Metadata("ETHEREUM", "MAINNET", "aaa", "123456"), ss, "123456", true);
            String key = wallet1.exportPrivateKey("123456");

            // Only whether a key came back is printed; the key itself is masked.
            System.out.println("导出的私钥是:   " + (key == null ? "null" : "******"));

            List<Wallet> wallets2 = Identity.getCurrentIdentity().getWallets();
            System.out.println("==========================");
            System.out.println(wallets2.size());

        } catch (Exception e) {
            // File I/O, JSON parsing and every wallet call share this one handler, so a failure in
            // any of them shows the same toast.
            e.printStackTrace();
            Toast.makeText(this, "钱包创建失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public File getKeystoreDir() {
        // This is the same internal files directory that head.text is written to.
        return getFilesDir();
    }
}
