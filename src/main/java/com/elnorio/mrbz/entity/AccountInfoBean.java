/*
 * Account details parsed from a server reply; with no setters or constructor, the fields are
 * filled only by reflection-based parsing such as Gson's.
 */
package com.elnorio.mrbz.entity;

public class AccountInfoBean {
    private String nickname;
    private String mobile;
    private String headImg;
    private String type;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getType() {
        return type;
    }
}
