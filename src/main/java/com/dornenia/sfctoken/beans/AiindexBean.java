/*
 * Holds the totals and the item list for the AI investment asset screen, and carries them between
 * Android components as a Parcelable. Values stay as the strings they were set with, so any
 * formatting or arithmetic is left to callers. writeToParcel and the Parcel constructor form a
 * pair: they write and read the five strings and then the typed list in one fixed order. CREATOR
 * is how the framework reaches that constructor.
 */
package com.dornenia.sfctoken.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//AI 投资界面的 资产列表
public class AiindexBean implements Parcelable {
    /**
     * "totalInvestDollar": 投资ST总额
     * "totalProfit": 投资总收益
     * "totalProfitCount": 总收益笔数
     * "totalProfitToday": 今日总收益
     * "totalProfitCountToday": 今日总收益笔数
     * <p>
     * "list": 投资列表
     */

    private String totalInvestDollar;
    private String totalProfit;
    private String totalProfitCount;
    private String totalProfitToday;
    private String totalProfitCountToday;
    /**
     * Each element is flattened through its own Parcelable code, so InvestmentBean has to stay
     * Parcelable for this class to parcel at all.
     */
    private List<InvestmentBean> list;


    public String getTotalInvestDollar() {
        return totalInvestDollar;
    }

    public void setTotalInvestDollar(String totalInvestDollar) {
        this.totalInvestDollar = totalInvestDollar;
    }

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

    public String getTotalProfitToday() {
        return totalProfitToday;
    }

    public void setTotalProfitToday(String totalProfitToday) {
        this.totalProfitToday = totalProfitToday;
    }

    public String getTotalProfitCountToday() {
        return totalProfitCountToday;
    }

    public void setTotalProfitCountToday(String totalProfitCountToday) {
        this.totalProfitCountToday = totalProfitCountToday;
    }

    public List<InvestmentBean> getList() {
        return list;
    }

    public void setList(List<InvestmentBean> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalInvestDollar);
        dest.writeString(totalProfit);
        dest.writeString(totalProfitCount);
        dest.writeString(totalProfitToday);
        dest.writeString(totalProfitCountToday);
        // writeTypedList marks a null list differently from an empty one, so createTypedArrayList
        // in the constructor gives back null or an empty list to match.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AiindexBean> CREATOR = new Creator<AiindexBean>() {
        @Override
        public AiindexBean createFromParcel(Parcel source) {
            return new AiindexBean(source);
        }

        @Override
        public AiindexBean[] newArray(int size) {
            return new AiindexBean[size];
        }
    };

    public AiindexBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go in at
     * the same position in both methods, or every later value is read into the wrong field.
     */
    protected AiindexBean(Parcel in) {
        this.totalInvestDollar = in.readString();
        this.totalProfit = in.readString();
        this.totalProfitCount = in.readString();
        this.totalProfitToday = in.readString();
        this.totalProfitCountToday = in.readString();
        this.list = in.createTypedArrayList(InvestmentBean.CREATOR);
    }
}
