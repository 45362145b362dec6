package com.dornenia.sfctoken.beans;

/**
 * Stands in for the summary of the user's community: role, total amount and member count, as text.
 */
public class CommunityBaseDataBean {

    private String role;
    private String amount;
    private String count;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
