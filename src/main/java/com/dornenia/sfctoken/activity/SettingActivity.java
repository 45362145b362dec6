// Stands in for com.dornenia.sfctoken.activity.SettingActivity (no source in the tree), written
// from its caller MyFragment (no extras) and the settings screens the tree has.
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.d_mine.GestureActivity;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.FingerprintUtil;

/**
 * Settings of the logged-in user. Gesture lock: switching it on opens GestureActivity, which
 * stores the pattern and the "isOpenGesture<userId>" flag; switching it off removes both.
 * Fingerprint: switching it on prepares FingerprintUtil's key and cipher and, if the device can
 * do it, sets "isUsePrinter<userId>"; switching it off removes that flag. The other rows open
 * the login password change and the language screen.
 */
public class SettingActivity extends MyBaseActivity {

    private Switch swGesture;
    private Switch swFingerprint;
    /** True while the switches are set from the preferences, so their listeners stay quiet. */
    private boolean syncing = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.setting_title), R.color.textColorBlack, 17);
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

        swGesture = (Switch) findViewById(R.id.setting_gesture);
        swFingerprint = (Switch) findViewById(R.id.setting_fingerprint);
        findViewById(R.id.setting_loginPassword).setOnClickListener(this);
        findViewById(R.id.setting_language).setOnClickListener(this);

        swGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncing) {
                    return;
                }
                if (isChecked) {
                    // The switch stays on only if GestureActivity saves a pattern; onResume
                    // reads the flag again when it closes.
                    startActivity(new Intent(SettingActivity.this, GestureActivity.class));
                } else {
                    String userId = UserSession.getUser().getUserId();
                    PrefsUtil.remove(SettingActivity.this, "isOpenGesture" + userId);
                    PrefsUtil.remove(SettingActivity.this, "gesture_pwd_key" + userId);
                }
            }
        });

        swFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncing) {
                    return;
                }
                String userId = UserSession.getUser().getUserId();
                if (isChecked) {
                    if (FingerprintUtil.enableFingerprint()) {
                        PrefsUtil.putBoolean(SettingActivity.this, "isUsePrinter" + userId, true);
                    } else {
                        ToastUtil.showQuick(getString(R.string.setting_fingerprint_unsupported));
                        setSwitch(swFingerprint, false);
                    }
                } else {
                    PrefsUtil.remove(SettingActivity.this, "isUsePrinter" + userId);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String userId = UserSession.getUser().getUserId();
        setSwitch(swGesture, PrefsUtil.getBoolean(this, "isOpenGesture" + userId, false));
        setSwitch(swFingerprint, PrefsUtil.getBoolean(this, "isUsePrinter" + userId, false));
    }

    private void setSwitch(Switch view, boolean checked) {
        if (view == null) {
            return;
        }
        syncing = true;
        view.setChecked(checked);
        syncing = false;
    }

    @Override
    protected void normalOnClick(View v) {
        switch (v.getId()) {
            case R.id.setting_loginPassword:
                startActivity(new Intent(this, LoginPassChangeActivity.class));
                break;
            case R.id.setting_language:
                // tag 1: after saving, the language screen restarts into MainActivity, the
                // logged-in home, instead of the login screen.
                Intent intent = new Intent(this, SettingLanguageActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
                break;
        }
    }
}
