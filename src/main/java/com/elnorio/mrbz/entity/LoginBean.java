/*
 * Account id and token parsed from a login reply; read-only.
 */
package com.elnorio.mrbz.entity;

public class LoginBean {
    private String accountId;
    private String token;

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
