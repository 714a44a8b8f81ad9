/*
 * Turns fitsSystemWindows on or off for the first view inside the activity's content frame.
 */
package com.elnorio.mrbz.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        // Before setContentView the frame has no child, and the call then does nothing.
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }
}
