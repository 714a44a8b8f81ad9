/*
 * Null and empty collections both count as empty.
 */
package com.elnorio.mrbz.utils;

import java.util.Collection;

public class Utils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
