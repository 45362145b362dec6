/*
 * Retrofit converter that yields a response body as a single String by reading it whole with
 * ResponseBody.string().
 */
package com.dornenia.sfctoken.net.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

@Deprecated
public class StrJsonResConVerter implements Converter<ResponseBody,String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
