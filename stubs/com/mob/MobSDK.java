// Stand-in for MobSDK's com.mob.MobSDK: records the user's privacy-policy grant; MobSDK is not served.
package com.mob;

public class MobSDK {
    private static boolean sPolicyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
