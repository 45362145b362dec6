/*
 * Holds one token transaction's details and makes them Parcelable so they can be handed between
 * Android components. The details are the hash, both addresses, direction, times, amount, dollar
 * value, error flag, gas figures, block number, completion state and coin name. writeToParcel and
 * the protected Parcel constructor must move all sixteen fields in the same order and with the
 * same types. CREATOR connects the framework to that constructor.
 */
package com.dornenia.sfctoken.beans;

import android.os.Parcel;
import android.os.Parcelable;

//交易详情
public class TradeDetailBean implements Parcelable {

    /**
     * {
     * "id": ,
     * "hashNum": "交易hash值",
     * "relaAddress": "交易地址",
     * "flow": 1, 交易流向 1.转出 0.转入
     * "createTime": "创建时间",
     * "transactionTime": "交易时间",
     * "amount": "数量",
     * "amountDollar": 0 美元 价格
     * }
     */

    private String id;
    private String hashNum;
    private String relaAddress;
    /**
     * Written and read fourth, right after relaAddress, so both addresses sit next to each other
     * in the parcel.
     */
    private String localWalletAddress;
    /**
     * Stored as a double, so a comparison with the integer code 1 widens 1 to 1.0 and matches.
     */
    private double flow;
    private String createTime;
    private String transactionTime;
    private String amount;
    private double amountDollar;
    /**
     * Also numeric, read and written as a double. It defaults to 0.0 when absent, and the parcel
     * carries that 0.0 back.
     */
    private double isError;
    private String gas;
    private String blockNum;
    private String gasPrice;
    /**
     * Unlike isError this is a string, so any check on it compares text, not a number.
     */
    private String isComplete;
    private String coinName;
    private String gasUsed;

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHashNum() {
        return hashNum;
    }

    public void setHashNum(String hashNum) {
        this.hashNum = hashNum;
    }

    public String getRelaAddress() {
        return relaAddress;
    }

    public void setRelaAddress(String relaAddress) {
        this.relaAddress = relaAddress;
    }

    public double getFlow() {
        return flow;
    }

    public void setFlow(double flow) {
        this.flow = flow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getAmountDollar() {
        return amountDollar;
    }

    public void setAmountDollar(double amountDollar) {
        this.amountDollar = amountDollar;
    }

    public double getIsError() {
        return isError;
    }

    public void setIsError(double isError) {
        this.isError = isError;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getBlockNum() {
        return blockNum;
    }

    public void setBlockNum(String blockNum) {
        this.blockNum = blockNum;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(String gasPrice) {
        this.gasPrice = gasPrice;
    }

    public String getGasUsed() {
        return gasUsed;
    }

    public void setGasUsed(String gasUsed) {
        this.gasUsed = gasUsed;
    }

    public String getLocalWalletAddress() {
        return localWalletAddress;
    }

    public void setLocalWalletAddress(String localWalletAddress) {
        this.localWalletAddress = localWalletAddress;
    }

    /**
     * Three values use writeDouble (flow, amountDollar, isError) and the rest use writeString, and
     * each call has a matching read in the Parcel constructor. A double takes a different amount
     * of space in the parcel than a string. Changing a type on only one side therefore shifts
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.hashNum);
        dest.writeString(this.relaAddress);
        dest.writeString(this.localWalletAddress);
        dest.writeDouble(this.flow);
        dest.writeString(this.createTime);
        dest.writeString(this.transactionTime);
        dest.writeString(this.amount);
        dest.writeDouble(this.amountDollar);
        dest.writeDouble(this.isError);
        dest.writeString(this.gas);
        dest.writeString(this.blockNum);
        dest.writeString(this.gasPrice);
        dest.writeString(this.isComplete);
        dest.writeString(this.coinName);
        dest.writeString(this.gasUsed);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected constructor. The framework finds this field by the
     * exact name CREATOR, so it must stay public static final with this name.
     */
    public static final Creator<TradeDetailBean> CREATOR = new Creator<TradeDetailBean>() {
        @Override
        public TradeDetailBean createFromParcel(Parcel source) {
            return new TradeDetailBean(source);
        }

        @Override
        public TradeDetailBean[] newArray(int size) {
            return new TradeDetailBean[size];
        }
    };

    public TradeDetailBean() {
    }

    /**
     * Must mirror writeToParcel line for line. For example, reading flow before localWalletAddress
     * would read an address's bytes into a double and leave every later field misread.
     */
    protected TradeDetailBean(Parcel in) {
        this.id = in.readString();
        this.hashNum = in.readString();
        this.relaAddress = in.readString();
        this.localWalletAddress = in.readString();
        this.flow = in.readDouble();
        this.createTime = in.readString();
        this.transactionTime = in.readString();
        this.amount = in.readString();
        this.amountDollar = in.readDouble();
        this.isError = in.readDouble();
        this.gas = in.readString();
        this.blockNum = in.readString();
        this.gasPrice = in.readString();
        this.isComplete = in.readString();
        this.coinName = in.readString();
        this.gasUsed = in.readString();
    }
}
