/*
 * Sends Ethereum JSON-RPC requests built by the caller. Every method posts to "/", whose leading
 * slash resolves to the host root of the base URL. The method named inside the body picks the node
 * operation, and the Java method only sets how the reply is parsed.
 */
package com.dornenia.sfctoken.net.api;

import com.dornenia.sfctoken.beans.ETHNetBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * ETH网络请求接口
 */

public interface EthNetApi {

    @Headers("Content-Type:application/json")
    @POST("/")
    Call<ETHNetBean<String>> getBalance(
            @Body RequestBody body//网络请求接口
    );

    @Headers("Content-Type:application/json")
    @POST("/")
    Call<ETHNetBean<String>> getTransactionCount(
            @Body RequestBody body//交易数(nonce)网络请求接口
    );

    @Headers("Content-Type:application/json")
    @POST("/")
    Call<ETHNetBean<String>> ethCall(
            @Body RequestBody body
    );

    @Headers("Content-Type:application/json")
    @POST("/")
    Call<ETHNetBean<String>> getGasPrice(
            @Body RequestBody body
    );

    /**
     * Unlike the other four calls, the reply is read into a plain Map, so its fields are read by
     * key.
     */
    @Headers("Content-Type:application/json")
    @POST("/")
    Call<Map> sendRawTransaction(@Body RequestBody body);

}
