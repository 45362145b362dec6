/*
 * Shows the signed-in user's promotion QR code with the app version and nickname. Tapping a button
 * copies the nickname or the download url to the clipboard. handleContentView reads the user from
 * UserSession into a field that onClick later reuses.
 */
package com.dornenia.sfctoken.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.TextUtil;
import com.squareup.picasso.Picasso;

public class QrcodeActivity extends MyBaseActivity {

    @Bind(R.id.qrcode_version)
    TextView tvVersion;
    @Bind(R.id.qrcode_account)
    TextView tvAccount;
    @Bind(R.id.qrcode_codeimage)
    ImageView ivQrcode;


    /**
     * Set once in handleContentView and read by onClick for both copy actions.
     */
    UserBean user = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);
        ButterKnife.bind(this);
        setLeftIcon( R.drawable.back);
        setLeftTitle( getString(R.string.推广二维码), R.color.textColorBlack_two, 18);
        setLeftIcon( R.drawable.back);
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
        user = UserSession.getUser();

        try{
            // The image url is the sfc.files.url system property, or the built-in default base
            // when that is unset, followed by the user's QR code path. A null user throws here,
            // before any text is set.
            String url = System.getProperty("sfc.files.url", "https://www.app-service.example/")+user.getQrCode();
            tvVersion.setText("Version:" + createSlidingMenu());
            tvAccount.setText( ""+user.getNick());

            Picasso.with(QrcodeActivity.this).load(url).into(ivQrcode);
        }
        catch (Exception e){
            // Any failure, from a null user or a failed package lookup, ends here and blanks the
            // version; text already set earlier in the block stays.
            tvVersion.setText("");
        }
    }

    /**
     * Returns the versionName of this app's own package. NameNotFoundException propagates to the
     * caller's catch.
     */
    private String createSlidingMenu() throws PackageManager.NameNotFoundException{
        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        String version = info.versionName;
        return version;
    }

    @OnClick({R.id.qrcode_copyCode, R.id.qrcode_copyUrl})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_copyCode:
                TextUtil.copyToClipboard(this, user.getNick());
                break;
            case R.id.qrcode_copyUrl:
                TextUtil.copyToClipboard(this, user.getDownloadurl());
                break;
        }
    }
}
