/*
 * Creates two lazily built Retrofit instances that share one OkHttpClient: one for the app server
 * and one for the Ethereum JSON-RPC endpoint. Each base URL can be overridden by a system
 * property. The shared client has a 30-second connect timeout, a 20 MB disk cache in the app cache
 * directory and a cookie jar backed by the static persistent cookieStore. judgeResponse turns a
 * response bean into a message string. createETHParams builds a JSON-RPC 2.0 request body map.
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
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.application.SFCApplication;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class QST_RetrofitApi {
    private static Retrofit mRetrofit;
    private static Retrofit mWalletRetrofit;

    private static OkHttpClient okHttpClient;

    /**
     * A single builder is reused by both getters. Each getter sets connectTimeout on this same
     * builder object before the shared client is built.
     */
    public static final OkHttpClient.Builder OKHTTPBUILDER = new OkHttpClient().newBuilder();

    /**
     * Calls getDefault when no client exists yet, because that is where the client is built;
     * getDefault sets mRetrofit and okHttpClient together.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            getDefault();
        }
        return okHttpClient;
    }

    public static Retrofit getDefault() {
        if (mRetrofit == null) {
            Context context = QSTApplication.getInstance();
            OkHttpClient.Builder okHttpClientBuilder = QST_RetrofitApi.OKHTTPBUILDER.connectTimeout(30, TimeUnit.SECONDS);
            File file = new File(context.getCacheDir().getAbsolutePath(), "okHttpCache");
            // The size limit is 20 * 1024 * 1024 = 20,971,520 bytes, held in the okHttpCache
            // folder under the app cache directory.
            okhttp3.Cache cache = new okhttp3.Cache(file, 20 * 1024 * 1024);
            // The cookie store is created once and kept in the public static field, so both
            // Retrofit instances and any outside reader share the same cookies.
            if (cookieStore == null) {
                cookieStore = new PersistentCookieStore(SFCApplication.getInstance().getApplicationContext());
            }
            // The client is built only once. If getWalletDefault already built it, the Cache
            // object made just above is left unused.
            if (okHttpClient == null) {
                okHttpClient = okHttpClientBuilder.cache(cache).cookieJar(new CookieJarImpl(cookieStore)).build();
            }

            // Retrofit uses the first converter factory that accepts a type. Scalars comes first
            // here, so String and primitive bodies travel as raw text and other types go to Gson.
            mRetrofit = new Retrofit.Builder()
                    // baseUrl永远要以/结尾，而@Url 不能以/开头
                    .baseUrl(System.getProperty("sfc.service.url", "https://token-server.example/app/"))
                    // 添加转换器工厂
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

        }
        return mRetrofit;
    }


    //钱包
    public static Retrofit getWalletDefault() {
        // If getDefault ran first, its client is reused here, cookie jar included. Otherwise this
        // builds the shared client with the same cookie jar and getDefault later reuses it.
        if (mWalletRetrofit == null) {
            Context context = QSTApplication.getInstance();
            OkHttpClient.Builder okHttpClientBuilder = QST_RetrofitApi.OKHTTPBUILDER.connectTimeout(30, TimeUnit.SECONDS);
            File file = new File(context.getCacheDir().getAbsolutePath(), "okHttpCache");
            okhttp3.Cache cache = new okhttp3.Cache(file, 20 * 1024 * 1024);

            if (cookieStore == null) {
                cookieStore = new PersistentCookieStore(SFCApplication.getInstance().getApplicationContext());
            }
            if (okHttpClient == null) {
                okHttpClient = okHttpClientBuilder.cache(cache).cookieJar(new CookieJarImpl(cookieStore)).build();
            }

            // Gson is listed first here, and since it accepts any type it also handles String
            // bodies on this instance.
            mWalletRetrofit = new Retrofit.Builder()
                    // baseUrl永远要以/结尾，而@Url 不能以/开头
                    .baseUrl(System.getProperty("sfc.eth.url", "https://rinkeby.infura.io/v3/YOUR_INFURA_PROJECT_ID/"))
                    // 添加转换器工厂
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return mWalletRetrofit;
    }


    /**
     * Cookies 缓存类
     */
    public static CookieStore cookieStore;

    /**
     * 网络请求成功
     */
    public static final String RESPONSE_SUCCESS = "请求成功";

    /**
     * @return 返回的提示字符串
     * =网络异常,请稍后尝试
     * =RESPONSE_SUCCESS
     * =服务端错误信息
     */
    public static String judgeResponse(BaseResBean body) {
        // A null body is treated as a network failure and gets the generic retry message.
        if (body != null) {
            if (body.isOK()) {
                return RESPONSE_SUCCESS;
            }else if (body.getStatus() == 2003) {  //用户未登录
                QSTBaseActivity topAct = AppManager.getTopActivity();
                if (topAct != null) {
                    //关闭所有activity
                    AppManager.finishAllActivities();
                    //启动登录页面
                    Intent intent = new Intent();
                    intent.setClass(topAct.getApplicationContext(), LoginActivity.class);
                    // NEW_TASK is needed because the intent is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    topAct.getApplicationContext().startActivity(intent);
                }
                return "";
            } else {
                // Every other non-OK status returns the error text taken from the server response.
                return body.getErrorDescFromResponse();
            }
        }
        return "网络异常,请稍后尝试";
    }

    /**
     * For example, ("eth_call", [callObj, "latest"]) gives {jsonrpc: "2.0", id: 1, method:
     * "eth_call", params: [callObj, "latest"]}. Every request built here carries the same id, 1.
     */
    public static Map createETHParams(String methodName, List tempParams) {
        Map params = new HashMap();
        params.put("jsonrpc", "2.0");
        params.put("id", 1);
        params.put("method", methodName);
        params.put("params", tempParams);
        return params;
    }
}
