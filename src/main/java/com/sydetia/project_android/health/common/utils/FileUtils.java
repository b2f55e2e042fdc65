/*
 * Tells whether path names an existing regular file; directories give false.
 */
package com.sydetia.project_android.health.common.utils;

import java.io.File;

public class FileUtils {
    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }
}
