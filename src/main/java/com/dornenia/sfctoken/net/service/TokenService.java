/*
 * Retrofit interface for the wallet side of the app. It covers sign-up, login and logout, SMS and
 * image verification, password and avatar changes, wallet records and keystores, coin assets,
 * transactions, news, profit figures and version checks. GET calls send query strings, and in
 * several of them the Java parameter name differs from the query key sent. Most POST calls send a
 * Map that the converter serializes as a JSON body. Every reply is a BaseResBean wrapper except
 * the verification image, which is returned as a raw ResponseBody.
 */
package com.dornenia.sfctoken.net.service;

import com.dornenia.sfctoken.beans.AiindexBean;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.beans.CountryBean;
import com.dornenia.sfctoken.beans.HomeBean;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.beans.ProfitBean;
import com.dornenia.sfctoken.beans.ProfitItemBean;
import com.dornenia.sfctoken.beans.TransferBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.VersionBean;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface TokenService {
    /**
     * The parameter called page is sent under the query key name, with language alongside it.
     */
    @GET("services/auth/country")
    Call<BaseResBean<List<CountryBean>>> queryAllCountry(@Query("name") String page, @Query("language") String language);


    @GET("services/auth/image")
    Call<ResponseBody> getImageVerify();

    /**
     * The Map becomes the JSON body, and the reply carries no typed payload.
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/sendmessage")
    Call<BaseResBean> sendSMS(@Body Map mapsq);

    /**
     * register and login both return the user as the payload, so callers handle their replies the
     * same way.
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/register")
    Call<BaseResBean<UserBean>> register(@Body Map mapsq);

    @Headers("Content-Type:application/json")
    @POST("services/auth/login")
    Call<BaseResBean<UserBean>> login(@Body Map mapsq);

    @GET("services/auth/info")
    Call<BaseResBean<UserBean>> getUserInfo();

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("services/auth/logout")
    Call<BaseResBean> logout(@Body Map value);


    @Headers("Content-Type:application/json")
    @POST("services/auth/updatepassword")
    Call<BaseResBean> updatePassword(@Body Map mapsq);

    @Headers("Content-Type:application/json")
    @POST("services/auth/updateavata")
    Call<BaseResBean<String>> updateAvastar(@Body Map data);

    @Headers("Content-Type:application/json")
    @POST("services/auth/addwallet")
    Call<BaseResBean> createWallet(@Body Map data);

    @Headers("Content-Type:application/json")
    @POST("services/auth/updatewalletkeystore")
    Call<BaseResBean> updateWalletKeystore(@Body Map data);

    @Headers("Content-Type:application/json")
    @POST("services/auth/updatewallet")
    Call<BaseResBean> updateWalletInfo(@Body Map data);

    /**
     * This has the same multipart shape as MainService's first upload method, with a
     * self-describing file part plus a part named test, but it is sent to
     * services/auth/uploadfile.
     */
    @Multipart
    @POST("services/auth/uploadfile")
    Call<BaseResBean<String>> uploadImage(@Part MultipartBody.Part file, @Part("test") RequestBody description);

    @Headers("Content-Type:application/json")
    @POST("services/auth/resetpassword")
    Call<BaseResBean> resetpassword(@Body Map data);

    @Headers("Content-Type:application/json")
    @POST("services/auth/addfeedback")
    Call<BaseResBean> feedBack(@Body Map data);


    /**
     * language selects the language of the home data and is the only argument sent.
     */
    @GET("services/coin/index")
    Call<BaseResBean<HomeBean>> getHomeData(@Query("language") String language);

    @GET("services/coin/market")
    Call<BaseResBean<List<MarketBean>>> getMarketData();


    /**
     * id and pageSize are sent as strings, and the server interprets them.
     */
    @GET("services/coin/asset")
    Call<BaseResBean<List<CoinAssetsBean>>> getAllWAssets(@Query("id") String id, @Query("pageSize") String pageSize);


    /**
     * The Java parameter address is sent under the query key userAddress.
     */
    @GET("services/coin/userasset")
    Call<BaseResBean<List<CoinAssets1Bean>>> getUsableAssets(@Query("id") String id, @Query("userAddress") String address, @Query("pageSize") String pageSize);

    /**
     * account is sent as address, together with id, flow and isError, all as plain strings.
     */
    @GET("services/coin/transactionlist")
    Call<BaseResBean<List<TransferBean>>> getAllTransfer(@Query("address") String account, @Query("id") String id, @Query("flow") String flow, @Query("isError") String isError);

    /**
     * The parameter called page is sent as id, so paging here works by that id value.
     */
    @GET("services/coin/news")
    Call<BaseResBean<List<NewsBean>>> getMarketNews(@Query("id") String page);

    @GET("services/coin/newsdetail")
    Call<BaseResBean<NewsBean>> getNewsDetail(@Query("id") String id);

    @GET("services/auth/systemnews")
    Call<BaseResBean<List<NewsBean>>> getSystemNews(@Query("id") String page, @Query("language") String language);

    @GET("services/auth/systemnewsdetail")
    Call<BaseResBean<NewsBean>> getSystemNewsDetail(@Query("id") String id, @Query("language") String language);

    @GET("services/profit/index")
    Call<BaseResBean<AiindexBean>> getAiIndex();

    /**
     * page goes out as id and type goes out as profitType.
     */
    @GET("services/profit/list")
    Call<BaseResBean<List<ProfitItemBean>>> getProfitList(@Query("id") String page, @Query("profitType") String type);

    @Headers("Content-Type:application/json ")
    @POST("services/coin/addasset")
    Call<BaseResBean> addWAssets(@Body Map mapsq);

    @GET("services/profit/income")
    Call<BaseResBean<ProfitBean>> getAiprofitIndex();

    @Headers("Content-Type:application/json")
    @POST("services/profit/extract")
    Call<BaseResBean> extract(@Body Map mapsq);

    @Headers("Content-Type:application/json")
    @POST("services/profit/extractprofit")
    Call<BaseResBean> extractProfit(@Body Map mapsq);

    /**
     * lastId is sent under the query key id, together with the platform string.
     */
    @GET("services/versions/versionList")
    Call<BaseResBean<VersionBean>> getVersionHistory(@Query("id") String lastId, @Query("platform") String platform);

    /**
     * The same id and platform pair is sent here, but the server returns only the newest
     * VersionBean rather than a history.
     */
    @GET("services/versions/newversion")
    Call<BaseResBean<VersionBean>> getNewVersion(@Query("id") String id, @Query("platform") String platform);
}
