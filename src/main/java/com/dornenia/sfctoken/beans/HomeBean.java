package com.dornenia.sfctoken.beans;

import java.util.List;

/**
 * Stands in for the home page reply: the latest news and the market quotes.
 */
public class HomeBean {

    private List<NewsBean> news;
    private List<MarketBean> market;

    public List<NewsBean> getNews() {
        return news;
    }

    public void setNews(List<NewsBean> news) {
        this.news = news;
    }

    public List<MarketBean> getMarket() {
        return market;
    }

    public void setMarket(List<MarketBean> market) {
        this.market = market;
    }
}
