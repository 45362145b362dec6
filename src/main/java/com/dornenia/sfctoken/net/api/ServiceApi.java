/*
 * Declares the Retrofit endpoints for wallets, coin assets and transactions, news, accounts,
 * community, profit and app versions, each path under services/. Calls are lazy, and nothing is
 * sent until execute or enqueue runs. Account and wallet changes POST a Map body that the
 * configured converter encodes. Reads send id, language or paging as GET query parameters, and
 * Retrofit drops any that are null. Most replies use the BaseResBean envelope, but a few use
 * BaseTwoBean or a bare bean, so they parse with a different shape.
 */
package com.dornenia.sfctoken.net.api;

import com.dornenia.sfctoken.beans.AiindexBean;
import com.dornenia.sfctoken.beans.CoinAssets1Bean;
import com.dornenia.sfctoken.beans.CoinAssetsBean;
import com.dornenia.sfctoken.beans.CommunityBaseDataBean;
import com.dornenia.sfctoken.beans.CommunityListDataBean;
import com.dornenia.sfctoken.beans.CountryBean;
import com.dornenia.sfctoken.beans.FileUploadResponseBean;
import com.dornenia.sfctoken.beans.GameListBean;
import com.dornenia.sfctoken.beans.HomeBean;
import com.dornenia.sfctoken.beans.MarketBean;
import com.dornenia.sfctoken.beans.NewsBean;
import com.dornenia.sfctoken.beans.ProfitBean;
import com.dornenia.sfctoken.beans.ProfitItemBean;
import com.dornenia.sfctoken.beans.ResetRecordBean;
import com.dornenia.sfctoken.beans.TradeDetailBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.beans.VersionBean;
import com.dornenia.sfctoken.beans.wallet.AddressOffAllBean;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.net.parambeans.BaseTwoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Responses typed as raw BaseResBean carry no payload type, so callers can only read the
 * envelope's own fields.
 */
public interface ServiceApi {

    /**
     * pageSize is a String sent as text in the query; a null id, userAddress or pageSize is left
     * out of the URL.
     */
    @GET("services/coin/userasset")
    Call<BaseResBean<List<CoinAssets1Bean>>> getUserAssets(
            @Query("id")String id,
            @Query("userAddress")String userAddress,
            @Query("pageSize")  String pageSize
    );

    /**
     * Six filters go as query parameters, for example a null coinName leaves coinName out of the
     * URL. The reply is parsed with BaseTwoBean, not BaseResBean.
     */
    @GET("services/coin/transactionlist")
    Call<BaseTwoBean<TradeDetailBean>> getTransactionList(
            @Query("id")String id,
            @Query("address") String address,
            @Query("flow")String flow,
            @Query("isError")String isError,
            @Query("coinName")String coinName,
            @Query("language")String language
    );

    /**
     * The home screen data comes back in one HomeBean, chosen by the language parameter.
     */
    @GET("services/coin/index")
    Call<BaseResBean<HomeBean>> getCoinIndex(
            @Query("language")String language
    );

    /**
     * Takes no arguments, so every call requests the same URL.
     */
    @GET("services/coin/market")
    Call<BaseResBean<List<MarketBean>>> getCoinMarket(

    );

    /**
     * Both name and language are optional in the URL because Retrofit omits them when null.
     */
    @GET("services/auth/country")
    Call<BaseResBean<List<CountryBean>>> getCountries(
            @Query("name")String name,
            @Query("language")String language
    );

    /**
     * Each MultipartBody.Part in the list becomes one part of the multipart request, so the caller
     * sets part names and content types. The reply is a bare FileUploadResponseBean without the
     * usual envelope.
     */
    @Multipart
    @POST("services/auth/uploadfile")
    Call<FileUploadResponseBean> uploadFile(
            @Part List<MultipartBody.Part> file
    );

    /**
     * No parameters, so the URL never varies between calls.
     */
    @GET("services/auth/info")
        Call<BaseResBean<UserBean>> getUserInfo(

    );


    @GET("services/coin/newsdetail")
    Call<BaseResBean<NewsBean>> getNewsDetail(
            @Query("id") String id
    );


    /**
     * Registration posts the Map as JSON and gets a UserBean back in the envelope, the same reply
     * type as login.
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/register")
    Call<BaseResBean<UserBean>> register(@Body Map jsonobj
    );

    /**
     * Login uses the same body style and reply type as register.
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/login")
    Call<BaseResBean<UserBean>> login(@Body Map jsonobj
    );

    @GET("services/coin/news")
    Call<BaseResBean<List<NewsBean>>> getNews(
            @Query("id") String id,
            @Query("language")String language
    );

    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("services/auth/logout")
    Call<BaseResBean> logout(@Body Map jsonobj
    );

    @Headers("Content-Type:application/json")
    @POST("services/auth/updateregistrationid")
    Call<BaseResBean> updateRegistrationId(@Body Map jsonobj);

    /**
     * Posts a JSON Map and reads back only the untyped envelope.
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/sendmessage")
    Call<BaseResBean> sendMessage(@Body Map jsonobj);

    //新增钱包地址
    @Headers("Content-Type:application/json")
    @POST("services/auth/addwallet")
    Call<BaseResBean> addWallet(@Body Map jsonobj
    );
    /**
     * Adds a coin asset under the coin path group, while the wallet edits around it sit under
     * auth.
     */
    @Headers("Content-Type:application/json")
    @POST("services/coin/addasset")
    Call<BaseResBean> addCoinAsset(@Body Map jsonobj
    );
    //修改钱包信息
    @Headers("Content-Type:application/json")
    @POST("services/auth/updatewallet")
    Call<BaseResBean> updateWallet(@Body Map jsonobj
    );
    //修改头像
    @Headers("Content-Type:application/json")
    @POST("services/auth/updateavatar")
    Call<BaseResBean> updateAvatar(@Body Map jsonobj
    );

    /**
     * Password change posts a JSON Map; resetPassword further down has the same shape at a
     * different path.
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/updatepassword")
    Call<BaseResBean> updatePassword(@Body Map jsonobj
    );
    //更新钱包密钥库
    @Headers("Content-Type:application/json")
    @POST("services/auth/updatewalletkeystore")
    Call<BaseResBean> updateWalletKeystore(@Body Map jsonobj
    );
    //查看余额列表
    @GET("services/coin/asset")
    Call<BaseResBean<List<CoinAssetsBean>>> getCoinAssets(
            @Query("id") String id,
            @Query("pageSize") String pageSize
    );

    /**
     * Returns BaseTwoBean, so the community list is parsed with the second envelope type.
     */
    @GET("services/auth/community")
    Call<BaseTwoBean<CommunityListDataBean>> getCommunity(
            @Query("id") String id
    );

    /**
     * platform goes beside id in the query, so one endpoint can answer for more than one client
     * platform.
     */
    @GET("services/versions/newversion")
    Call<BaseResBean<VersionBean>> getNewVersion(
            @Query("id") String id,
            @Query("platform") String platform
    );



    /**
     * No parameters; returns the profit index as an AiindexBean.
     */
    @GET("services/profit/index")
    Call<BaseResBean<AiindexBean>> getProfitIndex(

    );

    /**
     * No parameters; returns the income summary as a ProfitBean.
     */
    @GET("services/profit/income")
    Call<BaseResBean<ProfitBean>> getProfitIncome(

    );


    /**
     * profitType goes in the query, so one endpoint serves several kinds of profit list.
     */
    @GET("services/profit/list")
    Call<BaseResBean<List<ProfitItemBean>>> getProfitList(
            @Query("id") String id,
            @Query("profitType") String profitType
    );

    /**
     * No parameters; returns a CommunityBaseDataBean inside the envelope.
     */
    @GET("services/auth/communitybase")
    Call<BaseResBean<CommunityBaseDataBean>> getCommunityBase(
    );
    //获取官方钱包
    @GET("services/auth/officaladdress")
    Call<AddressOffAllBean> getOfficialAddress(
            @Query("language") String language
    );

    //获取系统公告
    @GET("services/auth/systemnews")
    Call<BaseResBean<List<NewsBean>>> getSystemNews(
            @Query("id") String id,
            @Query("language") String language
    );
    
    //获取系统公告详情
    @GET("services/auth/systemnewsdetail")
    Call<BaseResBean<NewsBean>> getSystemNewsDetail(
            @Query("id") String id,
            @Query("language") String language
    );

    //重置密码
    @Headers("Content-Type:application/json")
    @POST("services/auth/resetpassword")

    Call<BaseResBean> resetPassword(@Body Map jsonobj
    );

    /**
     * Banners come back as a GameListBean, chosen by language.
     */
    @GET("services/banners/index")
    Call<BaseResBean<GameListBean>> getBanners(
            @Query("language") String language
    );

    /**
     * extract and extractprofit below are separate paths with the same JSON Map body shape.
     */
    @Headers("Content-Type:application/json")
    @POST("services/profit/extract")
    Call<BaseResBean> extractProfit(@Body Map jsonobj
    );
    @Headers("Content-Type:application/json")
    @POST("services/profit/extractprofit")
    Call<BaseResBean> withdrawProfit(@Body Map jsonobj
    );


    @GET("services/profit/scfinvestlist")
    @Headers("Content-Type:application/json")
    Call<BaseResBean<List<ResetRecordBean>>> getScfInvestList(
            @Query("id") String id,
            @Query("language") String language
    );

    /**
     * Posts the conversion request as a JSON Map and returns only the untyped envelope.
     */
    @Headers("Content-Type:application/json")
    @POST("services/profit/scftoeth")
    Call<BaseResBean> convertScfToEth(@Body Map jsonobj
    );
    /**
     * Same body style as convertScfToEth, at the scfinvest path; getScfInvestList above reads the
     * investment records back.
     */
    @Headers("Content-Type:application/json")
    @POST("services/profit/scfinvest")
    Call<BaseResBean> investScf(@Body Map jsonobj
    );


}
