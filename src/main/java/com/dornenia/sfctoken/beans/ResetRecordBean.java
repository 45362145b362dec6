/*
 * Packs one record of four values into a Parcel and rebuilds it. writeToParcel and the Parcel
 * constructor pass id, userId, ethCount and createDate in that order, with userId as a double and
 * the rest as strings.
 */
package com.dornenia.sfctoken.beans;

import android.os.Parcel;
import android.os.Parcelable;

//SST 持币质押  中的SST提币列表
public class ResetRecordBean implements Parcelable {

    /**
     * "id": ,
     * "userId": "用户id",
     * "ethCount": "sfc数量",
     * "createDate": "创建时间",
     */
    private String id;
    /**
     * Kept as a double, so it defaults to 0.0 when it is never set.
     */
    private double userId;
    private String ethCount;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getUserId() {
        return userId;
    }

    public void setUserId(double userId) {
        this.userId = userId;
    }

    public String getEthCount() {
        return ethCount;
    }

    public void setEthCount(String ethCount) {
        this.ethCount = ethCount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.userId);
        dest.writeString(this.ethCount);
        dest.writeString(this.createDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResetRecordBean> CREATOR = new Creator<ResetRecordBean>() {
        @Override
        public ResetRecordBean createFromParcel(Parcel source) {
            return new ResetRecordBean(source);
        }

        @Override
        public ResetRecordBean[] newArray(int size) {
            return new ResetRecordBean[size];
        }
    };

    public ResetRecordBean() {
    }

    /**
     * Reads the double with readDouble between two readString calls, matching writeToParcel.
     * Reading it as a string, or moving it, would misalign ethCount and createDate.
     */
    protected ResetRecordBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readDouble();
        this.ethCount = in.readString();
        this.createDate = in.readString();
    }
}
