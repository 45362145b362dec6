package com.dornenia.sfctoken.activity;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.consenlabs.tokencore.wallet.Wallet;
import org.consenlabs.tokencore.wallet.WalletManager;
import org.consenlabs.tokencore.wallet.model.TokenException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shared by WalletCreateActivity and WalletImportActivity: reads a tokencore wallet's keystore
 * file, binds the wallet to the account with services/auth/addwallet and, once the service
 * agrees, puts it into the session's wallet list.
 */
class WalletRegistration {

    /** Cover of a wallet the user has not given one yet (t1). */
    static final String DEFAULT_COVER = "1";

    interface Listener {
        void onRegistered(WalletBean wallet);
    }

    /**
     * The keystore JSON as stored at storage/wallets/id.json (the same file
     * ChangePasswordActivity uploads). Call it off the UI thread.
     */
    static String readKeystore(Wallet wallet) {
        String path = WalletManager.storage.getKeystoreDir() + "/wallets" + File.separator + wallet.getId() + ".json";
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            throw new TokenException("keystore_read_failed", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return content.toString();
    }

    /**
     * Posts the wallet to services/auth/addwallet (address with 0x, name, note, keystore, cover,
     * language). On "请求成功" the wallet is added to (or, for an address already listed, updated
     * in) the session's list, the session is saved, "Current_Wallet" is set when empty, and the
     * listener runs. Any other answer is shown as a toast. The progress hud is dismissed either
     * way. Call it on the UI thread.
     */
    static void register(final MyBaseActivity activity, Wallet wallet, final String name, final String keystore,
                         final Listener listener) {
        final String address = "0x" + wallet.getAddress();
        WalletBean listed = findListed(address);
        final String cover = listed != null && StringUtils.isNotEmpty(listed.getCover())
                ? listed.getCover() : DEFAULT_COVER;

        Map<String, String> params = new HashMap<>();
        params.put("address", address);
        params.put("name", name);
        params.put("note", name);
        params.put("keystore", keystore);
        params.put("cover", cover);
        params.put("language", PrefsUtil.getStringOrDefault(activity, "language", "2"));

        Call<BaseResBean> call = ApiClient.getRetrofit().create(ServiceApi.class).addWallet(params);
        activity.addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                if (activity.destroyed) {
                    return;
                }
                activity.dismissProgressHud();
                super.onResponse(call, response);
                if (isFailed()) {
                    ToastUtil.showQuick(activity.getResources().getString(R.string.tip_server_busy));
                    return;
                }
                String msg = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(msg)) {
                    WalletBean bean = saveToSession(activity, address, name, keystore, cover);
                    listener.onRegistered(bean);
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                activity.dismissProgressHud();
                super.onFailure(call, t);
                if (isCanceled()) {
                    return;
                }
                ToastUtil.showQuick(activity.getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    private static WalletBean findListed(String address) {
        List<WalletBean> wallets = UserSession.getUser().getWallet();
        if (wallets != null) {
            for (WalletBean wb : wallets) {
                if (address.equalsIgnoreCase(wb.getAddress())) {
                    return wb;
                }
            }
        }
        return null;
    }

    private static WalletBean saveToSession(MyBaseActivity activity, String address, String name,
                                            String keystore, String cover) {
        UserBean user = UserSession.getUser();
        List<WalletBean> wallets = user.getWallet();
        if (wallets == null) {
            wallets = new ArrayList<>();
            user.setWallet(wallets);
        }
        WalletBean bean = null;
        for (WalletBean wb : wallets) {
            if (address.equalsIgnoreCase(wb.getAddress())) {
                bean = wb;
                break;
            }
        }
        if (bean == null) {
            bean = new WalletBean();
            bean.setAddress(address);
            bean.setType("ETH");
            wallets.add(bean);
        }
        bean.setName(name);
        bean.setNote(name);
        bean.setKeystore(keystore);
        bean.setCover(cover);
        UserSession.saveUser(user);

        if (StringUtils.isEmpty(PrefsUtil.getStringOrDefault(activity, "Current_Wallet", ""))) {
            PrefsUtil.putString(activity, "Current_Wallet", address);
        }
        return bean;
    }
}
