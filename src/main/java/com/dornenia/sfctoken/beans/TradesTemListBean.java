package com.dornenia.sfctoken.beans;

import java.util.List;

/**
 * Stands in for the locally kept list of sent but not yet indexed trades; UserSession stores it as
 * Gson JSON.
 */
public class TradesTemListBean {

    private List<TradeDetailBean> list;

    public List<TradeDetailBean> getList() {
        return list;
    }

    public void setList(List<TradeDetailBean> list) {
        this.list = list;
    }
}
