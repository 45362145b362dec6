package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for one coin of a wallet as the wallet screen shows it: the token contract, the holder
 * address, the decimals and the balance and its USD value. Serializable because it is passed as
 * the "coinData" extra.
 */
public class CoinAssets1Bean implements Serializable {

    private String coinName;
    private String icon;
    private String coinAddress;
    private String userAddress;
    private double decm;
    private double coinCount;
    private double coinValue;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoinAddress() {
        return coinAddress;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public double getDecm() {
        return decm;
    }

    public void setDecm(double decm) {
        this.decm = decm;
    }

    public double getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(double coinCount) {
        this.coinCount = coinCount;
    }

    public double getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(double coinValue) {
        this.coinValue = coinValue;
    }
}
