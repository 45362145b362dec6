/*
 * Models a response that has a status, a description and an out_data payload holding official
 * addresses per coin. The outer bean holds desc, status and out_data. OutDataBean wraps a single
 * OfficalAddressBean, which stores ETH, SCF_HY and BTC as strings and SCF as an SCFBean. Every
 * member is a plain getter or setter with no checks.
 */
package com.dornenia.sfctoken.beans.wallet;

import com.dornenia.sfctoken.beans.SCFBean;

public class AddressOffAllBean {

    private String desc;
    private OutDataBean out_data;
    /**
     * Stays 0 when no value is ever set, because it is a primitive int rather than a nullable
     * object.
     */
    private int status;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public OutDataBean getOut_data() {
        return out_data;
    }

    public void setOut_data(OutDataBean out_data) {
        this.out_data = out_data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class OutDataBean {

        private OfficalAddressBean officalAddress;

        public OfficalAddressBean getOfficalAddress() {
            return officalAddress;
        }

        public void setOfficalAddress(OfficalAddressBean officalAddress) {
            this.officalAddress = officalAddress;
        }

        public static class OfficalAddressBean {

            private String ETH;
            /**
             * Unlike the other three coin fields, SCF holds a nested SCFBean object instead of a
             * single string.
             */
            private SCFBean SCF;
            private String SCF_HY;
            private String BTC;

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

            public String getSCF_HY() {
                return SCF_HY;
            }

            public void setSCF_HY(String SCF_HY) {
                this.SCF_HY = SCF_HY;
            }

            public String getBTC() {
                return BTC;
            }

            public void setBTC(String BTC) {
                this.BTC = BTC;
            }

        }
    }
}
