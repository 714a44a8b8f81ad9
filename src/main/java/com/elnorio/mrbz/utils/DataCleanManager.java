/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, and reports whether every deletion succeeded. deleteContents walks a directory
 * depth-first, removing each child's contents before the child itself. It keeps going after a
 * failure, so as much as possible is removed.
 */
package com.elnorio.mrbz.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DataCleanManager {
    public static boolean clearAllCache(Context context) {
        // The cache directories themselves are kept; only what is inside them is removed.
        boolean ok = deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ok &= deleteContents(context.getExternalCacheDir());
        }
        return ok;
    }

    private static boolean deleteContents(File dir) {
        // A missing directory or a plain file has no contents to delete, so it counts as success;
        // the caller then deletes the file itself.
        if (dir == null || !dir.isDirectory()) {
            return true;
        }
        boolean ok = true;
        for (File f : dir.listFiles()) {
            // && skips f.delete() when the child's contents could not all be removed, since a
            // non-empty directory cannot be deleted; &= records the failure without stopping the
            // loop.
            ok &= deleteContents(f) && f.delete();
        }
        return ok;
    }
}
