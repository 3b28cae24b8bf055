// Stand-in for MobSDK tools (not served on Maven Central): file helpers.
package com.mob.tools.utils;

import java.io.File;

public class FileUtils {

    /** The file at the path, or null for a blank path. */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
