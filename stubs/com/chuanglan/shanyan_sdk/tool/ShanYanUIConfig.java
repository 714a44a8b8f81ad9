// Stand-in for the Shanyan one-key login SDK's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig (auth page theme).
package com.chuanglan.shanyan_sdk.tool;

public class ShanYanUIConfig {
    final String navText;
    final String logBtnText;

    private ShanYanUIConfig(Builder builder) {
        navText = builder.navText;
        logBtnText = builder.logBtnText;
    }

    public static class Builder {
        private String navText;
        private String logBtnText;

        public Builder setNavText(String text) {
            navText = text;
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
