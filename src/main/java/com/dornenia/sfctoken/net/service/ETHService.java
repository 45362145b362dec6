/*
 * Retrofit interface whose calls all POST to the root of the base URL with a JSON content type.
 * The server can tell them apart only by the request body, since method names play no part in the
 * request. Bodies come as a Map, a JsonObject, a NewBean or a prebuilt RequestBody, and most
 * replies decode into ETHNetBean<String>.
 */
package com.dornenia.sfctoken.net.service;

import com.google.gson.JsonObject;
import com.dornenia.sfctoken.beans.ETHNetBean;
import com.dornenia.sfctoken.beans.NewBean;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ETHService {
    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ETHNetBean<String>> eth_getNonce(@Body Map data);

    /**
     * The reply is decoded into a raw Map, so its keys are not checked at compile time.
     */
    @POST("/")
    @Headers("Content-Type:application/json")
    Call<Map> eth_sendRawTransaction(@Body Map data);

    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ETHNetBean<String>> eth_Call(@Body RequestBody reqBody);

    /**
     * Returning ResponseBody skips reply conversion, so the caller reads the raw text itself.
     */
    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> eth_Call_1(@Body Map data);

    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ETHNetBean<String>> eth_Call_2(@Body JsonObject reqBody);

    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ETHNetBean<String>> eth_Call_3(@Body NewBean reqBody);

    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ETHNetBean<String>> eth_getBalance(@Body Map data);

    @POST("/")
    @Headers("Content-Type:application/json")
    Call<ETHNetBean<String>> eth_getBalance_2(@Body RequestBody reqBody);
}
