/*
 * Holds the token returned by a quick login reply.
 */
package com.elnorio.mrbz.entity;

public class QuickLoginBean {
    private String token;

    public String getToken() {
        return token;
    }
}
