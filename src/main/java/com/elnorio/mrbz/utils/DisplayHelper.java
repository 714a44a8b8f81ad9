/*
 * Reads the screen width and converts dp to pixels, rounding half up: 10dp at density 2.75 gives
 * 28.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;

public class DisplayHelper {
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
