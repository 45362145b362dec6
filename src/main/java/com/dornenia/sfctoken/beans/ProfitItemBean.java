/*
 * Holds one profit record as four text fields with getters and setters and no validation, so
 * profitType can hold values other than the two the class comment names.
 */
package com.dornenia.sfctoken.beans;

/**
 * Stands in for one profit record: profitType "1" or "2", the amount (profitSto) and its date, as
 * text.
 */
public class ProfitItemBean {

    private String id;
    private String profitType;
    /**
     * The amount is text. Callers must parse it, and empty or malformed text fails there, not
     * here.
     */
    private String profitSto;
    private String profitDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfitType() {
        return profitType;
    }

    public void setProfitType(String profitType) {
        this.profitType = profitType;
    }

    public String getProfitSto() {
        return profitSto;
    }

    public void setProfitSto(String profitSto) {
        this.profitSto = profitSto;
    }

    public String getProfitDate() {
        return profitDate;
    }

    public void setProfitDate(String profitDate) {
        this.profitDate = profitDate;
    }
}
