package com.dornenia.sfctoken.beans;

/**
 * Stands in for one entry of the coin catalogue (services coin list): contract address, decimals
 * as text, and whether the user shows it.
 */
public class CoinAssetsBean {

    private String id;
    private String coinName;
    private String address;
    private String decimalCount;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(String decimalCount) {
        this.decimalCount = decimalCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
