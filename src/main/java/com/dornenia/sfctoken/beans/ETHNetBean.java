package com.dornenia.sfctoken.beans;

/**
 * Stands in for an Ethereum JSON-RPC reply as the node sends it; result is typed by the call
 * (a hex String for balances, nonces, gas prices and transaction hashes). Retrofit's Gson
 * converter fills T from the declared Call type.
 */
public class ETHNetBean<T> {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
