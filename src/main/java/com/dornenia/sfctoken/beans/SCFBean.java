package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for the SCF entry of the official addresses in the user reply; deposit is the address
 * SCF deposits are sent to.
 */
public class SCFBean implements Serializable {

    private String deposit;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
