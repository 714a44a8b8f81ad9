/*
 * Holds the result code from a pay order query reply.
 */
package com.elnorio.mrbz.entity;

public class QueryPayOrderBean {
    public static class ResultBean {
        private String resultCode;

        public String getResultCode() {
            return resultCode;
        }
    }
}
