/*
 * Carries four text fields of one invested coin and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Parcel keeps no field
 * names, so if the two orders differ the values land in the wrong fields without any error. Null
 * fields come back as null.
 */
package com.dornenia.sfctoken.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for one coin of the AI investment list (AiindexBean.list): the coin, its contract
 * address, and the invested count and its dollar value as the text the service sends.
 */
public class InvestmentBean implements Parcelable {

    private String coinName;
    private String coinAddress;
    private String amountCoinCount;
    private String amountDollar;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinAddress() {
        return coinAddress;
    }

    public void setCoinAddress(String coinAddress) {
        this.coinAddress = coinAddress;
    }

    public String getAmountCoinCount() {
        return amountCoinCount;
    }

    public void setAmountCoinCount(String amountCoinCount) {
        this.amountCoinCount = amountCoinCount;
    }

    public String getAmountDollar() {
        return amountDollar;
    }

    public void setAmountDollar(String amountDollar) {
        this.amountDollar = amountDollar;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(coinName);
        dest.writeString(coinAddress);
        dest.writeString(amountCoinCount);
        dest.writeString(amountDollar);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild instances, and createFromParcel
     * hands the work to the Parcel constructor.
     */
    public static final Creator<InvestmentBean> CREATOR = new Creator<InvestmentBean>() {
        @Override
        public InvestmentBean createFromParcel(Parcel source) {
            return new InvestmentBean(source);
        }

        @Override
        public InvestmentBean[] newArray(int size) {
            // Only allocates the array, so every slot stays null.
            return new InvestmentBean[size];
        }
    };

    /**
     * Leaves all four fields null, for code that fills the bean through setters.
     */
    public InvestmentBean() {
    }

    protected InvestmentBean(Parcel in) {
        this.coinName = in.readString();
        this.coinAddress = in.readString();
        this.amountCoinCount = in.readString();
        this.amountDollar = in.readString();
    }
}
