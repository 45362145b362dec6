package com.dornenia.sfctoken.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.dornenia.framework.activities.QSTStartActivity;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.view.circleindicator.IndicatorConfig2;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.ValidatePasswordActivity;
import com.dornenia.sfctoken.activity.e_all_used.ValidatePatternActivity;
import com.dornenia.sfctoken.activity.e_all_used.ValidatePrinterActivity;
import com.dornenia.sfctoken.application.myService.InitializeService;
import com.dornenia.sfctoken.beans.ETHNetBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.EthNetApi;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.push.PushEvent;
import com.dornenia.sfctoken.session.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet app: the framework's start screen reads its login screen, home screen, guide and
 * start-up routing from here.
 */
public class SFCApplication extends QSTApplication {

    private static SFCApplication instance;

    /** Set by PushReceiver when a notice opened the app, so MainActivity goes on to the notices. */
    public static boolean isPushStartSystemActivity = false;

    /** Set by PushReceiver when a notice asks to verify the user again before the notices. */
    public static boolean isPushForceValidate = false;

    /** The last gas price the Ethereum node gave (eth_gasPrice), as its hex text and in wei. */
    public String gasPriceText;

    public BigInteger gasPriceValue;

    public static SFCApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventBus.getDefault().register(this);
        JPushInterface.init(this);
        loadGasPrice();
        // Bugly (CrashReporter) stays uninitialised: no app id is known, and its start calls its servers.
        startService(new Intent(this, InitializeService.class).setAction("initApplication"));
    }

    /**
     * Asks the Ethereum node for its gas price and keeps it for the send screen.
     */
    public void loadGasPrice() {
        String request = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_gasPrice\",\"params\":[],\"id\":1}";
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), request);
        ApiClient.getInfuraRetrofit().create(EthNetApi.class).getGasPrice(body).enqueue(new Callback<ETHNetBean<String>>() {
            @Override
            public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
                String hex = response.body() == null ? null : response.body().getResult();
                if (hex != null && hex.startsWith("0x")) {
                    gasPriceValue = new BigInteger(hex.substring(2), 16);
                    gasPriceText = hex;
                }
            }

            @Override
            public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
            }
        });
    }

    /**
     * A registration id arrived, a user logged in or the language changed: the service learns this
     * device's registration id for the logged-in user, to send the user's pushes here.
     */
    @Subscribe
    public void onPushEvent(PushEvent event) {
        String registrationId = JPushInterface.getRegistrationID(this);
        if (UserSession.isUserLogin() && !TextUtils.isEmpty(registrationId)) {
            Map<String, String> params = new HashMap<>();
            params.put("registrationId", registrationId);
            ApiClient.getRetrofit().create(ServiceApi.class).updateRegistrationId(params).enqueue(new Callback<BaseResBean>() {
                @Override
                public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                }

                @Override
                public void onFailure(Call<BaseResBean> call, Throwable t) {
                }
            });
        }
    }

    /**
     * After an automatic login, checks the user again the way the user chose: the gesture lock,
     * else the fingerprint, else the password.
     */
    public void startVerification(Activity activity) {
        String userId = UserSession.getUser().getUserId();
        Class<?> check = ValidatePasswordActivity.class;
        if (PrefsUtil.getBoolean(this, "isOpenGesture" + userId, false)) {
            check = ValidatePatternActivity.class;
        } else if (PrefsUtil.getBoolean(this, "isUsePrinter" + userId, false)) {
            check = ValidatePrinterActivity.class;
        }
        activity.startActivity(new Intent(activity, check));
    }

    /**
     * Forgets the user and shows the login screen alone.
     */
    public void toLogin() {
        UserSession.clearUser();
        AppManager.finishAllActivities();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** The home screen (the framework's "start" class). */
    @Override
    public Class getStartActivityClass() {
        return MainActivity.class;
    }

    /** The language code the start screen applies. */
    @Override
    public String getAppKey() {
        return PrefsUtil.getStringOrDefault(this, "language", "3");
    }

    /** The login screen (the framework's "main" class). */
    @Override
    public Class getMainActivityClass() {
        return LoginActivity.class;
    }

    /** A user kept from an earlier login goes straight home; anyone else logs in. */
    @Override
    public QSTStartActivity.StartupHandler getStartConfig() {
        return new QSTStartActivity.StartupHandler() {
            @Override
            public void handle(QSTStartActivity.NavigationCallback callback) {
                if (UserSession.isUserLogin()) {
                    callback.onAutoLogin();
                } else {
                    callback.onNavigate();
                }
            }
        };
    }

    @Override
    public IndicatorConfig2 getIndicatorConfig() {
        IndicatorConfig2 config = new IndicatorConfig2();
        config.setShowIndicator(true);
        config.setIndicatorSize(DisplayUtil.dpToPx(8.0F));
        config.setIndicatorSpacing(DisplayUtil.dpToPx(6.0F));
        config.setPosition("bottom");
        config.setNormalColor(Color.parseColor("#80FFFFFF"));
        config.setSelectedColor(Color.WHITE);
        return config;
    }

    @Override
    public int[] getSplashImages() {
        return new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    }

    /** null: the guide's enter button takes the framework's place. */
    @Override
    public RelativeLayout.LayoutParams getNavbarLayoutParams() {
        return null;
    }

    /** 0: the guide's enter button keeps the framework's drawable. */
    @Override
    public int getNavbarHeight() {
        return 0;
    }

    /** 0: the framework's start layout. */
    @Override
    public int getLayoutResId() {
        return 0;
    }
}
