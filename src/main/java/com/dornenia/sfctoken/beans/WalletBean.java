package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for the wallet entry of the login/user reply: one wallet of the user, with its
 * keystore JSON. Serializable because it travels as an intent extra and inside the stored
 * UserBean.
 */
public class WalletBean implements Serializable {

    private String address;
    private String name;
    private String note;
    private String cover;
    private String type;
    private String keystore;
    private double count;
    private double balance;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
