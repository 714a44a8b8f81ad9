// Stand-in for MobSDK's com.mob.OperationCallback; MobSDK is not served.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);
}
