/*
 * Screen that edits one wallet's avatar and name. It reads the name, a 1-based avatar number as a
 * string, and the WalletBean from intent extras, and keeps the avatar as a 0-based headIndex into
 * headImages. Each accepted change updates every matching-address wallet in the session user,
 * saves that user, refreshes the view, then sends the name and the 1-based cover to the server
 * without waiting for the outcome. Leaving by the back arrow or the back key returns result code 1
 * with the 0-based index and the current name.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.WalletDetailActivity;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.views.InPutNameDialog;
import com.dornenia.sfctoken.views.SelectImageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

//修改钱包头像名称的页面
public class SetWalletHeaderActivity extends MyBaseActivity {

    @Bind(R.id.ac_set_wallet_head)
    CircleImageView acSetWalletHead;
    @Bind(R.id.ac_wallet_set_image)
    LinearLayout acWalletSetImage;
    @Bind(R.id.ac_set_wallet_name)
    TextView acSetWalletName;
    @Bind(R.id.ac_wallet_set_name)
    LinearLayout acWalletSetName;
    /**
     * Ten avatars in display order. Index i is sent as cover i + 1; for example, t3 is index 2 and
     * cover "3".
     */
    private int[] headImages = new int[]{R.drawable.t1,R.drawable.t2,R.drawable.t3,R.drawable.t4,R.drawable.t5,R.drawable.t6,R.drawable.t7,R.drawable.t8,R.drawable.t9,R.drawable.t10};
    private int headIndex = 0;
    private String walletName;
    /**
     * The wallet being edited. Its address is the key for finding it in the session user's list
     * and for the server request.
     */
    private WalletBean wallet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_wallet_header;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        setLeftTitle(getResources().getString(R.string.钱包详情), R.color.textColorBlack, 17);
        setLeftIcon(R.drawable.back);
        // The back arrow returns the same result as onBackPressed, so the caller gets the edits
        // either way.
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                Intent intent = new Intent(SetWalletHeaderActivity.this, WalletDetailActivity.class);
                intent.putExtra("image", headIndex);
                intent.putExtra("name", walletName);
                setResult(1, intent);
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
        // Runs after ButterKnife.bind because it writes into the bound views.
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        Intent intent = getIntent();
        walletName = intent.getStringExtra("wallet_neme");
        String wallet_image = intent.getStringExtra("wallet_image");
        wallet = (WalletBean) intent.getSerializableExtra("currentWallet");
        // parseInt throws if the extra is missing or not a number. A value of 1 or more moves down
        // by one, so "3" becomes 2 and shows t3, while "0" stays 0. A negative value, or one above
        // 10, indexes outside the array and throws at the next line.
        headIndex = Integer.parseInt(wallet_image);
        if (headIndex>=1){
            headIndex = headIndex -1;
        }
        acSetWalletHead.setImageResource(headImages[headIndex]);
        acSetWalletName.setText(walletName);
    }


    @OnClick({R.id.ac_wallet_set_image, R.id.ac_wallet_set_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ac_wallet_set_image:
                //设置钱包头像
                SelectImageDialog.Builder builder = new SelectImageDialog.Builder(this);
                // The dialog takes and returns the same 0-based index, which is why its result can
                // index headImages directly.
                builder.setSelectedIndex(headIndex)
                        .setConfirmListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // For example, picking the fourth avatar gives 3 here and cover
                                // "4" in the session and on the server.
                                headIndex = builder.getSelectedIndex();
                                UserBean userBean = UserSession.getUser();
                                // This local list shadows the wallet field, hence the qualified
                                // SetWalletHeaderActivity.this.wallet in the comparison.
                                List<WalletBean> wallet = userBean.getWallet();
                                for (WalletBean walletBean : wallet){
                                    // Addresses are compared as exact strings, so an entry that
                                    // differs only by a 0x prefix or by letter case is left
                                    // unchanged.
                                    if (SetWalletHeaderActivity.this.wallet.getAddress().equals(walletBean.getAddress())){
                                        walletBean.setCover(headIndex + 1 + "");
                                    }
                                }
                                // The user is saved before the request, so the local change stays
                                // even if the server call fails.
                                UserSession.saveUser(userBean);

                                acSetWalletHead.setImageResource(headImages[headIndex]);
                                updateWalletOnServer(walletName,headIndex + 1 + "");
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.ac_wallet_set_name:
                //修改钱包名称
                InPutNameDialog.Builder inPutNamebuilder = new InPutNameDialog.Builder(SetWalletHeaderActivity.this);
                inPutNamebuilder.setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String inputName = inPutNamebuilder.getInputName();
                        // An empty name shows a toast and returns before dismiss, so nothing is
                        // saved or sent.
                        if (StringUtils.isEmpty(inputName)) {
                            ToastUtil.showQuick(getResources().getString(R.string.请输入钱包名称));
                            return;
                        }
                        walletName = inputName;
                        UserBean userBean = UserSession.getUser();
                        List<WalletBean> wallet = userBean.getWallet();
                        for (WalletBean walletBean : wallet){
                            if (SetWalletHeaderActivity.this.wallet.getAddress().equals(walletBean.getAddress())){
                                walletBean.setName(walletName);
                            }
                        }
                        UserSession.saveUser(userBean);

                        acSetWalletName.setText(walletName);
                        dialog.dismiss();
                        updateWalletOnServer(walletName,headIndex + 1 + "");
                    }
                }).create().show();
                break;
        }
    }

    /**
     * Here headIndex is the 1-based cover string, and it shadows the 0-based field.
     */
    private void updateWalletOnServer(String walletName, String headIndex) {
        String address = wallet.getAddress();
        // The server always gets a 0x-prefixed address; for example, "ab12" is sent as "0xab12",
        // and an address that already has the prefix is sent as is.
        if (!wallet.getAddress().startsWith("0x")){
            address = "0x" + address;
        }
        ServiceApi serviceApi = ApiClient.getRetrofit().create(ServiceApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("address", address);
        map.put("name", walletName);
        map.put("cover", headIndex);
        // The language comes from preferences, and is "2" when none is stored.
        map.put("language", PrefsUtil.getStringOrDefault(this, "language", "2"));
        // enqueue returns at once, and Retrofit delivers the callback later on the main thread.
        serviceApi.updateWallet(map).enqueue(new retrofit2.Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                //检查Activity 是否已销毁
                if (destroyed) {
                    return;
                }
                // Unsuccessful responses and empty bodies are dropped without telling the user.
                if (!response.isSuccessful()) {

                    return;
                }
                if (response.body() == null) {
                    return;
                }

                String resCode = ApiClient.resolveMessage(response.body());
                if ("请求成功".equals(resCode)) {

                }

            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WalletDetailActivity.class);
        // The image extra is the 0-based index, one lower than the cover stored and sent.
        intent.putExtra("image", headIndex);
        intent.putExtra("name", walletName);
        // setResult comes before finish so that the caller receives this intent.
        setResult(1, intent);
        finish();
        super.onBackPressed();
    }
}
