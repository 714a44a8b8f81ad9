/*
 * Null and zero-length sequences both count as empty.
 */
package com.elnorio.mrbz.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
