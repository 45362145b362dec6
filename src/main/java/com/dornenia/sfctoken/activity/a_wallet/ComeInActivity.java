/*
 * Shows a receive screen for one wallet: its address as text and as a QR code, the wallet's
 * avatar, and a button that copies the address. The wallet and coin arrive as extras.
 * createSlidingMenu reads them and must run before setupUi, which dereferences wallet throughout.
 */
package com.dornenia.sfctoken.activity.a_wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.WalletBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.QrCodeUtil;
import com.dornenia.sfctoken.utils.TextUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ComeInActivity extends MyBaseActivity {
    @Bind(R.id.ac_come_in_tv)
    TextView       acComeInTv;
    @Bind(R.id.ac_comein_cv_header)
    CircleImageView acComeinCvHeader;
    @Bind(R.id.ac_come_in_tv_two)
    TextView       acComeInTvTwo;
    @Bind(R.id.ac_come_in_iv)
    ImageView      acComeInIv;
    private CoinAssets1Bean coinAssets;
    private WalletBean wallet;
    /**
     * Ten avatars; a wallet's cover string is taken as a 1-based index into this array.
     */
    private int[] avatarResIds = new int[]{R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10};


    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        createSlidingMenu();
        setupUi();
    }


    public void createSlidingMenu() {
        Intent intent = getIntent();
        coinAssets = (CoinAssets1Bean) intent.getSerializableExtra("coinData");
        wallet = (WalletBean) intent.getSerializableExtra("wallet");

    }

    private void setupUi() {
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.收款码), R.color.textColorBlack, 18);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });

        //设置头像
        for (WalletBean bean : UserSession.getUser().getWallet()) {
            if (wallet.getAddress().equals(bean.getAddress())) {
                //添加头像
                String cover = bean.getCover();
                int index = Integer.parseInt(cover);
                String name = bean.getName();

                // Shifts 1-based to 0-based; for example cover "3" gives index 2 and drawable t3,
                // while "0" stays 0 and also shows t1.
                if (index >= 1) {
                    index--;
                }
                acComeinCvHeader.setImageResource(avatarResIds[index]);
            }
        }
        acComeInTv.setText(wallet.getAddress());
        // Encodes the address as a 240 by 240 QR bitmap.
        Bitmap bitmap = QrCodeUtil.createQrCode(wallet.getAddress(), 240, 240);
        acComeInIv.setImageBitmap(bitmap);

    }

    @OnClick(R.id.ac_come_in_tv_two)
    public void onViewClicked() {
        // Copies only the address, the same text that is shown and encoded in the QR image.
        TextUtil.copyToClipboard(this,wallet.getAddress());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_come_in;
    }
}
