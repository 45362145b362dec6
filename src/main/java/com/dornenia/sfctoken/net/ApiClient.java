/*
 * Holds the process-wide HTTP setup: one OkHttpClient with a disk cache and a cookie store, shared
 * by two lazily built Retrofit instances. One instance serves the app's service and the other the
 * Infura endpoint, and a system property can override each base URL. Building the client also
 * records the application context, which resolveMessage later uses to look up error texts.
 * resolveMessage turns a response bean into a string: a fixed success sentinel, a localized text
 * for each listed status code, the server's own description for other codes above 10000, or a
 * generic text plus the code. A status of 2003 also sends the user to the login screen.
 */
package com.dornenia.sfctoken.net;

import android.content.Context;
import android.content.Intent;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.utils.okHttp.cookie.CookieJarImpl;
import com.dornenia.framework.utils.okHttp.cookie.store.CookieStore;
import com.dornenia.framework.utils.okHttp.cookie.store.PersistentCookieStore;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.net.parambeans.AbstractResBean;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Both Retrofit fields are built on first use and then reused; they share httpClient, so the
     * cookies and cache are common to both hosts.
     */
    private static Retrofit retrofit;
    private static Retrofit infuraRetrofit;

    /**
     * Set only inside newClientBuilder, so resolveMessage needs a client to have been built first,
     * which any getRetrofit or getInfuraRetrofit call ensures.
     */
    private static Context appContext;

    /**
     * Created on the first builder call and then kept, so every client built here reads and writes
     * the same cookie store.
     */
    public static CookieStore cookieStore = null;

    private static OkHttpClient httpClient;

    /**
     * newClientBuilder configures and returns this builder itself rather than a copy, because
     * OkHttp builder setters return the same object; settings added there stay on it for later
     * builds.
     */
    public final static OkHttpClient.Builder defaultBuilder = new OkHttpClient().newBuilder();

    public static OkHttpClient getHttpClient() {
        // The client is built once; later calls return the same instance, with its cache and
        // cookie jar.
        if (httpClient == null) {
            OkHttpClient.Builder builder = newClientBuilder();
            httpClient = builder.build();
        }
        return httpClient;
    }

    public static OkHttpClient.Builder newClientBuilder() {
        appContext = QSTApplication.getInstance();
        OkHttpClient.Builder builder = defaultBuilder
                .connectTimeout(30, TimeUnit.SECONDS);
        // The cache lives in an okHttpCache folder under the app's cache directory and is capped
        // at 20 * 1024 * 1024 = 20,971,520 bytes.
        File cacheDir = new File(appContext.getCacheDir().getAbsolutePath(), "okHttpCache");
        Cache cache = new Cache(cacheDir, 20 * 1024 * 1024); // 20 MiB
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(SFCApplication.getInstance().getApplicationContext());
        }
        builder.cache(cache).cookieJar(new CookieJarImpl(cookieStore));
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing; raising the level turns
        // request logging on.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);
        return builder;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Called for its side effect: it makes sure httpClient is non-null before it is handed
            // to the builder below.
            getHttpClient();
            // Scalars is added before Gson, and Retrofit uses the first factory that accepts a
            // type, so String and primitive bodies arrive raw while other types are parsed by
            // Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("sfc.service.url", "https://www.token-service.example/service/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient).build();
        }
        return retrofit;
    }

    public static Retrofit getInfuraRetrofit() {
        if (infuraRetrofit == null) {
            getHttpClient();
            // Gson is listed first here, so it is offered each body type before the scalars
            // converter.
            infuraRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("sfc.eth.url", "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(httpClient).build();
        }
        return infuraRetrofit;
    }

    /**
     * Returns the success sentinel, an empty string for status 2003, or an error text; a null bean
     * gives the ErrorCode_1000 text. The fragments compare the result against the sentinel
     * exactly, so that string must stay the same.
     */
    public static String resolveMessage(AbstractResBean abstractResBean) {
        String errorMsg;
        if (abstractResBean == null) {
            return appContext.getResources().getString(R.string.ErrorCode_1000);
        }

        if (abstractResBean.isOK()) {
            return "请求成功";
        }

        // session expired: close all screens and go back to login
        if (abstractResBean.getStatus() == 2003) {
            // The top activity is read before everything is finished, so its application context
            // can still start the login screen; with no top activity nothing is started, but "" is
            // still returned.
            QSTBaseActivity topActivity = AppManager.getTopActivity();
            if (topActivity != null) {
                AppManager.finishAllActivities();
                Intent intent = new Intent();
                intent.setClass(topActivity.getApplicationContext(), LoginActivity.class);
                // Starting an activity from an application context, outside any activity, needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                topActivity.getApplicationContext().startActivity(intent);
            }
            return "";
        }

        // Each listed code maps to the string resource with the same number.
        switch (abstractResBean.getStatus()) {
            case 2001:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2001);
                break;
            case 2002:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2002);
                break;
            case 2003:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2003);
                break;
            case 2004:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2004);
                break;
            case 2006:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2006);
                break;
            case 2008:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2008);
                break;
            case 2009:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2009);
                break;
            case 2010:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2010);
                break;
            case 2011:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2011);
                break;
            case 2015:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2015);
                break;
            case 2016:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2016);
                break;
            case 2017:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2017);
                break;
            case 2018:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2018);
                break;
            case 2019:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2019);
                break;
            case 2020:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2020);
                break;
            case 2021:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2021);
                break;
            case 2022:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2022);
                break;
            case 2023:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2023);
                break;
            case 2024:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2024);
                break;
            case 2025:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2025);
                break;
            case 2026:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_2026);
                break;
            case 3001:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_3001);
                break;
            case 3002:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_3002);
                break;
            case 3003:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_3003);
                break;
            case 3004:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_3004);
                break;
            case 3104:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_3104);
                break;
            case 5001:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5001);
                break;
            case 5002:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5002);
                break;
            case 5003:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5003);
                break;
            case 5007:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5007);
                break;
            case 5008:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5008);
                break;
            case 5009:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5009);
                break;
            case 5010:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5010);
                break;
            case 5011:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_5011);
                break;
            case 10001:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_10001);
                break;
            case 10002:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_10002);
                break;
            case 10003:
                errorMsg = appContext.getResources().getString(R.string.ErrorCode_10003);
                break;
            default:
                // Unlisted codes above 10000 show the server's desc, for example 10005; smaller
                // ones, for example 4040, give the ErrorCode_1000 text followed by "4040".
                if (abstractResBean.getStatus() > 10000) {
                    errorMsg = abstractResBean.getDesc();
                } else {
                    errorMsg = appContext.getResources().getString(R.string.ErrorCode_1000) + abstractResBean.getStatus();
                }
                break;
        }
        return errorMsg;
    }

}
