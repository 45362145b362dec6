/*
 * Carries the profit and investment summary for the AI investment screen as ten strings. They
 * cover totals, two typed profit sums with their counts, pending profit, invested totals and a
 * locked wallet balance. The class implements Parcelable so the summary can move between Android
 * components. writeToParcel writes all ten strings in one order, and the protected constructor,
 * reached through CREATOR, reads them back in that same order. Nothing here parses or checks a
 * value, so any field may be null or a non-numeric string.
 */
package com.dornenia.sfctoken.beans;

import android.os.Parcel;
import android.os.Parcelable;

//AI 投资界面的 资产列表
public class ProfitBean implements Parcelable {
    /**
     * "totalProfit": 总收益
     * "totalProfitCount": 总次数
     * "typeTwoProfit": AI投资收益
     * "typeOneProfit": 质押收益
     * "typeTwoProfitCount": AI投资收益次数
     * "typeOneProfitCount": 质押收益次数
     * "leftProfitSto": 待领取收益
     * "totalInvestSto": 投资ST总计
     * "totalInvestDollar": 投资ST总额(美元)
     * "balanceLock": SST钱包待解锁数量
     */

    private String totalProfit;
    private String totalProfitCount;
    private String typeTwoProfit;
    private String typeOneProfit;
    private String typeTwoProfitCount;
    private String typeOneProfitCount;
    private String leftProfitSto;
    private String totalInvestSto;
    private String totalInvestDollar;
    /**
     * Every figure is kept as a string, so sums or comparisons need callers to parse them and
     * handle null first.
     */
    private String balanceLock;

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalProfitCount() {
        return totalProfitCount;
    }

    public void setTotalProfitCount(String totalProfitCount) {
        this.totalProfitCount = totalProfitCount;
    }

    public String getTypeTwoProfit() {
        return typeTwoProfit;
    }

    public void setTypeTwoProfit(String typeTwoProfit) {
        this.typeTwoProfit = typeTwoProfit;
    }

    public String getTypeOneProfit() {
        return typeOneProfit;
    }

    public void setTypeOneProfit(String typeOneProfit) {
        this.typeOneProfit = typeOneProfit;
    }

    public String getTypeTwoProfitCount() {
        return typeTwoProfitCount;
    }

    public void setTypeTwoProfitCount(String typeTwoProfitCount) {
        this.typeTwoProfitCount = typeTwoProfitCount;
    }

    public String getTypeOneProfitCount() {
        return typeOneProfitCount;
    }

    public void setTypeOneProfitCount(String typeOneProfitCount) {
        this.typeOneProfitCount = typeOneProfitCount;
    }

    public String getLeftProfitSto() {
        return leftProfitSto;
    }

    public void setLeftProfitSto(String leftProfitSto) {
        this.leftProfitSto = leftProfitSto;
    }

    public String getTotalInvestSto() {
        return totalInvestSto;
    }

    public void setTotalInvestSto(String totalInvestSto) {
        this.totalInvestSto = totalInvestSto;
    }

    public String getTotalInvestDollar() {
        return totalInvestDollar;
    }

    public void setTotalInvestDollar(String totalInvestDollar) {
        this.totalInvestDollar = totalInvestDollar;
    }

    public String getBalanceLock() {
        return balanceLock;
    }

    public void setBalanceLock(String balanceLock) {
        this.balanceLock = balanceLock;
    }

    /**
     * The order here is the wire format. Each writeString pairs with a readString at the same
     * position in the Parcel constructor. Because every field is a String, a swapped pair would
     * not fail; it would silently exchange two values, for example typeOneProfit and
     * typeTwoProfit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalProfit);
        dest.writeString(totalProfitCount);
        dest.writeString(typeTwoProfit);
        dest.writeString(typeOneProfit);
        dest.writeString(typeTwoProfitCount);
        dest.writeString(typeOneProfitCount);
        dest.writeString(leftProfitSto);
        dest.writeString(totalInvestSto);
        dest.writeString(totalInvestDollar);
        dest.writeString(balanceLock);
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks this field up by the exact name CREATOR to rebuild instances, so it must
     * stay public static final with this name.
     */
    public static final Creator<ProfitBean> CREATOR = new Creator<ProfitBean>() {
        @Override
        public ProfitBean createFromParcel(Parcel source) {
            return new ProfitBean(source);
        }

        @Override
        public ProfitBean[] newArray(int size) {
            return new ProfitBean[size];
        }
    };

    public ProfitBean() {
    }

    /**
     * Called from CREATOR. A null field written with writeString reads back as null, so unset
     * fields are still null after the round trip, not empty strings.
     */
    protected ProfitBean(Parcel in) {
        this.totalProfit = in.readString();
        this.totalProfitCount = in.readString();
        this.typeTwoProfit = in.readString();
        this.typeOneProfit = in.readString();
        this.typeTwoProfitCount = in.readString();
        this.typeOneProfitCount = in.readString();
        this.leftProfitSto = in.readString();
        this.totalInvestSto = in.readString();
        this.totalInvestDollar = in.readString();
        this.balanceLock = in.readString();
    }
}
