// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing): answers unpaid ("6001", user cancelled)
// unless a test's own call to setResultStatus changes it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String sResultStatus = "6001";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid = "9000".equals(sResultStatus);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "处理成功" : "用户中途取消");
        return result;
    }
}
