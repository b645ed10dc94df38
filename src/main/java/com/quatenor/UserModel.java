/*
 * Holds the fields Gson maps from the account JSON, with each field name matching a JSON key such
 * as "account_id_cookie". Gson writes the fields directly, so most of them have getters only. A
 * missing key leaves a field null, except account_id and account_id_cookie, whose initializers
 * make them "".
 */
package com.quatenor;

public class UserModel {
    /**
     * LoginActivity reads this through getDraratix and stores it under the "hypx" key.
     */
    String draratix;
    String offers;
    String account;
    String points;
    String prizes;
    String visit;
    String reason;
    String html;
    String version;
    /**
     * LoginActivity treats "success" in any letter case as a successful login and shows reason for
     * any other value.
     */
    String status;
    String frequency;
    String device_id;
    String device;
    String account_id_cookie="";
    String account_id = "";


    public String getAccount_id_cookie() {
        return account_id_cookie;
    }

    public void setAccount_id_cookie(String account_id_cookie) {
        this.account_id_cookie = account_id_cookie;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getVisit() {
        return visit;
    }

    public String getVersion() {
        return version;
    }

    public String getReason() {
        return reason;
    }

    public String getPrizes() {
        return prizes;
    }

    public String getPoints() {
        return points;
    }

    public String getOffers() {
        return offers;
    }

    public String getDraratix() {
        return draratix;
    }

    public String getHtml() {
        return html;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice() {
        return device;
    }

    public String getAccount() {
        return account;
    }

    public String getStatus() {
        return status;
    }
}
