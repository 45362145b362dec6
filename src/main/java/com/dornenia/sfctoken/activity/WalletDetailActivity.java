/*
 * Shows one wallet's details and lets the user change its picture and name, change its password,
 * reveal its note, and export its private key, keystore or mnemonic. handleContentView points
 * WalletManager at the app's files directory and reads the WalletBean passed as the "wallet"
 * extra. It then fills the header from the matching wallet in the user session and calls
 * createSlidingMenu to decide whether mnemonic export is offered. Export clicks only record
 * exportMode; exportSecret, called from onInputSaved with a password, reads that mode, runs the
 * export on a background thread and posts the result to the UI thread. The picture and name picked
 * in SetWalletHeaderActivity come back through onActivityResult.
 */
package com.dornenia.sfctoken.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.a_wallet.SetWalletHeaderActivity;
import com.dornenia.sfctoken.activity.d_mine.util.ChangePasswordActivity;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.views.CustomDialog;

import de.hdodenhof.circleimageview.CircleImageView;


import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.keystore.V3MnemonicKeystore;
import org.consenlabs.tokencore.wallet.model.TokenException;

public class WalletDetailActivity extends MyBaseActivity {

    @Bind(R.id.walletDetil_title)
    TextView tvTitle;
    @Bind(R.id.walletDetail_header)
    CircleImageView ciHeader;
    @Bind(R.id.walletDetail_wName)
    TextView tvName;
    @Bind(R.id.walletDetail_address)
    TextView tvAddress;
    @Bind(R.id.walletDetail_exportMnemonic)
    LinearLayout walletDetailExportMnemonic;
    @Bind(R.id.walletDetail_note_tv)
    TextView walletDetailNoteTv;
    @Bind(R.id.login_ivPasswordVisible)
    ImageView loginIvPasswordVisible;
    @Bind(R.id.mLlWalletDetailMod)
    LinearLayout mLlWalletDetailMod;
    @Bind(R.id.mLineExportPrikey)
    View mLineExportPrikey;
    /**
     * Holds the WalletBean from the intent. Its address is used to find the session copy and the
     * keystore wallet, and the whole bean is passed to ChangePasswordActivity.
     */
    WalletBean wallet = null;
    /**
     * Export kind: 2 is the private key, 3 the keystore and 4 the mnemonic. The click handlers set
     * it and exportSecret reads it; 0 or any other value matches no export branch.
     */
    private int exportMode = 0;
    /**
     * Holds the wallet's real note while the TextView shows a mask. It is set only when the
     * matching session wallet has a non-empty name.
     */
    private String note;

    @Override
    public int getLayoutId() {
        return R.layout.activity_walletdetail;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // The storage and the wallet scan must be in place before createSlidingMenu and
        // exportSecret look wallets up by address.
        WalletManager.storage = storageIn(getFilesDir());
        WalletManager.scanWallets();
        // Binding has to happen before any bound view below is touched, otherwise those fields
        // would still be null.
        ButterKnife.bind(this);

        hideNavigateBar();

        setLeftTitle("", R.color.textColorBlack, 17);
        setLeftIcon(R.drawable.back);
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
        if (getIntent() != null) {
            wallet = (WalletBean) getIntent().getSerializableExtra("wallet");
        }
        if (wallet != null) {
            // Matches on the exact address string. If several session wallets share the address,
            // each one is applied in turn and the last one wins.
            for (WalletBean wb : UserSession.getUser().getWallet()) {
                if (wallet.getAddress().equals(wb.getAddress())) {
                    // The session stores the cover 1-based while coverIcons is 0-based, so cover
                    // "3" gives c = 2 and R.drawable.t3. A cover of "0" stays 0, and a non-numeric
                    // cover makes parseInt throw NumberFormatException.
                    int c = Integer.parseInt(wb.getCover());
                    if (c >= 1) {
                        --c;
                    }
                    ciHeader.setImageResource(coverIcons[c]);
                    String n = wb.getName();
                    // The title, note and address are filled only when the name is non-empty;
                    // otherwise they keep their layout defaults.
                    if (StringUtils.isNotEmpty(n)) {
                        tvTitle.setText(n);
                        note = wb.getNote();
                        // The note stays masked with eight asterisks until the eye icon is tapped.
                        walletDetailNoteTv.setText("********");
                        tvAddress.setText(wb.getAddress());
                    }
                }
            }
        } else {
            // The return keeps createSlidingMenu from running, because it reads wallet's address
            // and wallet is null here.
            finish();
            return;
        }
        createSlidingMenu();
    }

    /**
     * Looks up the keystore wallet for this address. The mnemonic-export row and its divider are
     * shown only when that wallet's keystore is a V3MnemonicKeystore; a missing wallet or any
     * other keystore hides both.
     */
    private void createSlidingMenu() {
        String address = wallet.getAddress();
        // WalletManager is queried with the address minus a leading "0x", so "0xab12" becomes
        // "ab12".
        if (address.startsWith("0x")) {
            address = address.substring(2);
        }
        Wallet tcw = WalletManager.findWalletByAddress("ETHEREUM", address);
        // 判断是否是助记词 or 私钥
        boolean isV3;
        if (tcw != null && tcw.getKeystore() instanceof V3MnemonicKeystore) {
            isV3 = true;
        } else {
            isV3 = false;
        }
        if (isV3) {
            walletDetailExportMnemonic.setVisibility(View.VISIBLE);
            mLineExportPrikey.setVisibility(View.VISIBLE);
        } else {
            walletDetailExportMnemonic.setVisibility(View.GONE);
            mLineExportPrikey.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.walletDetil_back, R.id.walletDetail_exportKeystore, R.id.walletDetail_exportPrikey, R.id.walletDetail_updatePassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.walletDetil_back:
                finish();
                break;
            case R.id.walletDetail_updatePassword:
                // The whole WalletBean is handed over under the key "current_wallet".
                Intent intent = new Intent(WalletDetailActivity.this, ChangePasswordActivity.class);
                intent.putExtra("current_wallet", wallet);
                startActivity(intent);
                break;
            case R.id.walletDetail_exportPrikey:
                // Only the mode is recorded here. It is set first so that it is already in place
                // whenever onInputSaved later calls exportSecret with a password.
                exportMode = 2;
                cancelCalls();
                break;
            case R.id.walletDetail_exportKeystore:
                exportMode = 3;
                cancelCalls();
                break;
        }
    }

    /**
     * Runs the export chosen by the most recent export click, using the password it receives.
     */
    @Override
    public void onInputSaved(String password) {
        super.onInputSaved(password);
        exportSecret(password);
    }

    /**
     * Shows the progress HUD, finds the keystore wallet by the address without "0x", and runs the
     * chosen export on a new thread. Every UI change is posted back with runOnUiThread, because
     * Android views and dialogs may only be touched on the UI thread.
     */
    private void exportSecret(final String password) {
        showProgressHud("");
        String address = wallet.getAddress();
        if (address.startsWith("0x")) {
            address = address.substring(2);
        }
        // tcw is final so the anonymous threads below can read it.
        final Wallet tcw = WalletManager.findWalletByAddress("ETHEREUM", address);

        switch (exportMode) {
            case 2:
            case 3:
                // Modes 2 and 3 share this thread; they differ only in which WalletManager call
                // the ternary picks.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // The private key (2) or the keystore (3) is shown in the same dialog.
                            final String privateKey = exportMode == 2 ? WalletManager.exportPrivateKey(tcw.getId(), password)
                                    : WalletManager.exportKeystore(tcw.getId(), password);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                    // The dialog shows the exported text, and its button copies
                                    // that same string to the system clipboard and shows a
                                    // confirmation toast.
                                    new CustomDialog.Builder(WalletDetailActivity.this)
                                            .setMessage(privateKey)
                                            .setOnClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cmb.setText(privateKey);
                                                    ToastUtil.showQuick(getResources().getString(R.string.操作成功));
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            });
                        } catch (final TokenException e) {
                            // TokenException and any other Exception are handled the same way: the
                            // HUD is dismissed and the exception's message is shown as a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                    ToastUtil.showQuick(e.getMessage());
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                    ToastUtil.showQuick(e.getMessage());
                                }
                            });
                        } finally {
                            // This dismissal is posted on every path, so the HUD is gone whether
                            // the export succeeded or failed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                }
                            });
                        }
                    }
                }.start();
                break;
            case 4:
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // exportMnemonic returns an object, and only its mnemonic string is
                            // passed on.
                            final String mnemonic = WalletManager.exportMnemonic(tcw.getId(), password).getMnemonic();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                    // The mnemonic and the password both leave this activity as
                                    // intent extras, together with "fromAc" set to "Detail".
                                    Intent intent = new Intent(WalletDetailActivity.this, WalletBackupActivity.class);
                                    intent.putExtra("Mnemonic", mnemonic);
                                    intent.putExtra("password", password);
                                    intent.putExtra("fromAc", "Detail");
                                    startActivity(intent);
                                }
                            });
                        } catch (final TokenException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                    ToastUtil.showQuick(e.getMessage());
                                }
                            });
                        } catch (final Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                    ToastUtil.showQuick(e.getMessage());
                                }
                            });
                        } finally {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressHud();
                                }
                            });
                        }
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    /**
     * The edit row opens SetWalletHeaderActivity once for each session wallet whose address
     * matches. The mnemonic row can only be tapped when createSlidingMenu made it visible, which
     * happens only for a mnemonic keystore.
     */
    @OnClick({R.id.mLlWalletDetailMod, R.id.walletDetail_exportMnemonic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mLlWalletDetailMod:
                for (WalletBean wb : UserSession.getUser().getWallet()) {
                    if (wallet.getAddress().equals(wb.getAddress())) {
                        Intent intent = new Intent(WalletDetailActivity.this, SetWalletHeaderActivity.class);
                        intent.putExtra("wallet_neme", wb.getName());
                        intent.putExtra("wallet_image", wb.getCover());
                        intent.putExtra("currentWallet", wb);
                        // Request code 1 is the value onActivityResult checks before applying the
                        // new picture and name.
                        startActivityForResult(intent, 1);
                    }
                }

                break;
            case R.id.walletDetail_exportMnemonic:
                exportMode = 4;
                cancelCalls();
                break;
        }
    }

    @OnClick(R.id.login_ivPasswordVisible)
    public void onViewClicked() {
        boolean passwordVisible = loginIvPasswordVisible.isSelected();
        loginIvPasswordVisible.setSelected(!passwordVisible);
        if (passwordVisible) {
            walletDetailNoteTv.setText("********");
        } else {
            walletDetailNoteTv.setText(note);
        }
    }

    /**
     * Only request 1 with non-null data is handled, and resultCode is not checked. The "image"
     * extra is used directly as a 0-based index, so 2 gives t3, and a missing extra falls back to
     * 0, which gives t1. An empty name leaves the current title unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            int image = data.getIntExtra("image", 0);
            String walleName = data.getStringExtra("name");
            ciHeader.setImageResource(coverIcons[image]);
            if (StringUtils.isNotEmpty(walleName)) {
                tvTitle.setText(walleName);
            }
        }
    }

    /**
     * Ten drawables at indices 0 to 9; any index outside that range throws
     * ArrayIndexOutOfBoundsException. Field initializers run at construction, so the array is
     * ready before handleContentView uses it.
     */
    private int coverIcons[] = {R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6
            , R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10};

}
