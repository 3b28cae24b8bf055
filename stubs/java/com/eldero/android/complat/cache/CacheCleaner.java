// Stand-in for the maker's complat library (not published): CacheCleaner, empties the app's cache directories.
package com.eldero.android.complat.cache;

import android.content.Context;

import java.io.File;

public final class CacheCleaner {

    private CacheCleaner() {
    }

    /** Deletes everything inside the internal and the external cache directory. */
    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
