package com.dornenia.sfctoken.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Stands in for the user of the login, register and user-info replies. UserSession keeps it in
 * memory and in the object store, so it and everything it holds are Serializable. userId is the
 * session token: an empty id means logged out.
 */
public class UserBean implements Serializable {

    private String userId;
    private String account;
    private String nick;
    private String tel;
    private String avatar;
    private String qrCode;
    private String role;
    private String downloadurl;
    private List<WalletBean> wallet;
    private OfficalAddressBean officalAddress;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    /**
     * Null when the reply carried no wallet list (a fresh, logged-out bean has none).
     */
    public List<WalletBean> getWallet() {
        return wallet;
    }

    public void setWallet(List<WalletBean> wallet) {
        this.wallet = wallet;
    }

    public OfficalAddressBean getOfficalAddress() {
        return officalAddress;
    }

    public void setOfficalAddress(OfficalAddressBean officalAddress) {
        this.officalAddress = officalAddress;
    }

    /**
     * The service's official addresses per coin, under the coin names as JSON keys: ETH is a plain
     * address, SCF an object with the deposit address.
     */
    public static class OfficalAddressBean implements Serializable {

        private String ETH;
        private SCFBean SCF;

        public String getETH() {
            return ETH;
        }

        public void setETH(String ETH) {
            this.ETH = ETH;
        }

        public SCFBean getSCF() {
            return SCF;
        }

        public void setSCF(SCFBean SCF) {
            this.SCF = SCF;
        }
    }
}
