package com.dornenia.sfctoken.beans;

/**
 * Stands in for one market quote. Prices and the rate are kept as the text the service sends;
 * callers parse priceUsdt themselves.
 */
public class MarketBean {

    private String name;
    private String price;
    private String priceUsdt;
    private String rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUsdt() {
        return priceUsdt;
    }

    public void setPriceUsdt(String priceUsdt) {
        this.priceUsdt = priceUsdt;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
