/*
 * Empty marker classes; the type of an event alone carries its meaning.
 */
package com.elnorio.mrbz.entity;

public class EventBean {
    public static class OutLogin {
    }

    public static class LoginBean {
    }

    public static class PaySuccessBean {
    }
}
