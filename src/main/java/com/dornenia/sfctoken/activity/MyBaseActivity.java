/*
 * Registers local receivers for app exit and IM events once the content view is set, watches
 * layout passes to report whether the soft keyboard is up, and unregisters the receivers in
 * onDestroy. Each resume reapplies the saved language. An exit broadcast leads to a dialog whose
 * confirm or dismissal logs the user out. A short text-input dialog reports its saved value
 * through onInputSaved. Subclasses override onKeyboardChanged, onEventReceived and onInputSaved to
 * react to these.
 */
package com.dornenia.sfctoken.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.utils.locale.LocaleUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.base.BaseActivity;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.DialogUtils;

import org.consenlabs.tokencore.wallet.KeystoreStorage;

import java.io.File;

public abstract class MyBaseActivity extends BaseActivity {
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver exitReceiver;
    private BroadcastReceiver eventReceiver;
    //弹框控件
    private DialogUtils forbiddenDialog = null;
    /**
     * True from the moment the forbidden dialog is built until its confirm button is pressed. The
     * dismiss listener uses it to tell a confirm apart from any other dismissal.
     */
    private boolean forbiddenShown = false;
    public DialogUtils inputDialog = null;

    /** A keystore storage on the given directory that holds no reference to a screen. */
    public static KeystoreStorage storageIn(final File dir) {
        return new KeystoreStorage() {
            @Override
            public File getKeystoreDir() {
                return dir;
            }
        };
    }


    @Override
    public void handleContentView(View view) {
        super.handleContentView(view);

        // The receivers are created and registered only here, so onDestroy's null checks skip
        // unregistering when this method never ran.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        exitReceiver = new ExitBroadcastRecevier();
        eventReceiver = new EventBroadcastRecevier();
        IntentFilter exitFilter = new IntentFilter("EXIT_APP");
        IntentFilter eventFilter = new IntentFilter("IM_EVENT");
        broadcastManager.registerReceiver(exitReceiver, exitFilter);
        broadcastManager.registerReceiver(eventReceiver, eventFilter);

        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass, so onKeyboardChanged may be called many times
                        // in a row with the same value.
                        Rect r = new Rect();
                        contentView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = contentView.getRootView().getHeight();
                        // The keyboard counts as shown when the root view reaches more than 50dp
                        // below the visible frame. For example, a 1920px root with the frame
                        // ending at 1100px gives 820px, well above 50dp (150px at density 3), so
                        // true is reported.
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > DisplayUtil.dpToPx(50)) {
                            onKeyboardChanged(true);
                        } else {
                            onKeyboardChanged(false);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls this class's private createSlidingMenu; a subclass's private method of the same
        // name is not reached from here.
        createSlidingMenu();
    }

    private void createSlidingMenu() {
        // Reads the saved language, applies it through LocaleUtil and writes the same value back,
        // so the locale is restored each time a screen resumes.
        String lang = PrefsUtil.getString(this, "language");
        LocaleUtil.setLanguage(this, lang);
        PrefsUtil.putString(this, "language", lang);
    }

    public void onKeyboardChanged(boolean isVisible) {
    }

    public class ExitBroadcastRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A forbidden_app exit type shows the account-disabled message on each screen that
            // receives the broadcast. Any other exit shows the default message only on the screen
            // that AppManager reports as top.
            if (action.equals("EXIT_APP")) {
                if (intent != null && "forbidden_app".equals(intent.getStringExtra("EXIT_TYPE"))) {
                    showForbiddenDialog("您的账号已被禁用");
                } else if (AppManager.getTopActivity().equals(MyBaseActivity.this)) {
                    showForbiddenDialog("");
                }
            }
        }
    }

    public class EventBroadcastRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("IM_EVENT")) {
                String eventType = intent.getStringExtra("EVENT_TYPE");
                // Passes the EVENT_TYPE extra (null when absent) and the whole intent to the
                // overridable hook.
                onEventReceived(eventType, intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exitReceiver != null) {
            broadcastManager.unregisterReceiver(exitReceiver);
        }
        if (eventReceiver != null) {
            broadcastManager.unregisterReceiver(eventReceiver);
        }
    }

    // 重写该方法捕获事件处理
    public void onEventReceived(String eventType, Intent intent) {
    }

    public void showForbiddenDialog(String msg) {
        //创建Dialog
        forbiddenDialog = new DialogUtils(this.getApplicationContext());
        forbiddenShown = true;

        // A msg that StringUtils.isNotEmpty rejects, such as the empty string the exit receiver
        // passes, is replaced by the default login-elsewhere message.
        forbiddenDialog.setMessage(!StringUtils.isNotEmpty(msg) ? "您的账号在其他设备登录，请重新登录" : msg);
        forbiddenDialog.setConfirmCallback(new DialogUtils.ConfirmCallback() {
                                               @Override
                                               public void onConfirm() {
                                                   // Cleared before dismiss so that the dismiss
                                                   // listener below does not log out a second time.
                                                   forbiddenShown = false;
                                                   forbiddenDialog.dismiss();
                                                   UserSession.logout(MyBaseActivity.this, "");
                                               }
                                           }
        );
        forbiddenDialog.setOnDismissListener(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal other than confirm, made while the flag is still set, also
                // dismisses and logs out.
                if (forbiddenShown) {
                    forbiddenDialog.dismiss();
                    UserSession.logout(MyBaseActivity.this, "");
                }
            }
        });
    }

    public void cancelCalls() {
        // Each call builds a fresh dialog into inputDialog. The save and cancel handlers dismiss
        // whichever dialog the field holds at click time.
        inputDialog = new DialogUtils(this);
        View shortInputView = inputDialog.inflate(R.layout.dialog_short_input);
        TextView dialogTitle = (TextView) shortInputView.findViewById(R.id.dialog_title);
        TextView dialogTip = (TextView) shortInputView.findViewById(R.id.dialog_tip);
        TextView dialogCancel = (TextView) shortInputView.findViewById(R.id.dialog_cancel);
        final EditText dialogInput = (EditText) shortInputView.findViewById(R.id.dialogInput);
        TextView dialogSave = (TextView) shortInputView.findViewById(R.id.dialog_save);
        // Caps the typed value at 20 characters.
        dialogInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        dialogSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newvalue = "" + dialogInput.getText();
                newvalue = newvalue.trim();
                // Whitespace-only input trims to empty and is rejected with the ErrorPassword
                // toast, leaving the dialog open.
                if (newvalue.length() < 1) {
                    ToastUtil.showQuick(getResources().getString(R.string.ErrorPassword));
                    return;
                }

                // The hook receives the trimmed value before the dialog is dismissed.
                onInputSaved(newvalue);
                inputDialog.dismiss();
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        inputDialog.setContentView(shortInputView);
    }
    /**
     * Does nothing by default; subclasses override it to receive the saved text.
     */
    public void onInputSaved(String value){}


}
