/*
 * Asks an Ethereum JSON-RPC endpoint for a wallet's balance with eth_getBalance at the "latest"
 * block and reports the outcome through a two-method callback. The request runs asynchronously on
 * the Infura Retrofit client. The returned Call lets the caller cancel it, and a canceled call
 * produces no callback.
 */
package com.dornenia.sfctoken.activity.a_wallet.balance;

import com.dornenia.sfctoken.beans.ETHNetBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.EthNetApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class BalanceRequest {
    /**
     * 查询余额
     *
     * @param walletAddr 钱包地址
     */
    public static Call fetchBalance(String walletAddr, final BalanceCallback<ETHNetBean<String>> callback) {
        String bodyPrefix = "{\"jsonrpc\":\"2.0\",\"method\":\"eth_getBalance\",\"params\": [\"";
        // Example: walletAddr "0xab" gives {"jsonrpc":"2.0","method":"eth_getBalance","params":
        // ["0xab", "latest"],"id":1}, with the address inserted as is.
        String requestJson = bodyPrefix + walletAddr + "\", \"latest\"],\"id\":1}";
        // Sent as a text/plain body, so the string above is exactly what the request carries.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), requestJson);
        Call<ETHNetBean<String>> call = ApiClient.getInfuraRetrofit().create(EthNetApi.class).
                getBalance(requestBody);
        call.enqueue(new BaseCallback<ETHNetBean<String>>() {

            @Override
            public void onResponse(Call<ETHNetBean<String>> call, Response<ETHNetBean<String>> response) {
                super.onResponse(call, response);
                // super.onResponse runs first. When isFailed() then holds, the caller gets onError
                // with no throwable.
                if (isFailed()) {
                    callback.onError(call, null);
                    return;
                }
                callback.onSuccess(call, response);
            }

            @Override
            public void onFailure(Call<ETHNetBean<String>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled()) return;
                // A failure other than cancellation reaches onError with its throwable.
                callback.onError(call, t);
            }
        });
        return call;
    }

    public interface BalanceCallback<T> {
        void onSuccess(Call<T> call, Response<T> response);

        void onError(Call<T> call, Throwable throwable);
    }

}
