/*
 * Creates a folder path on disk, including any missing parents, and skips empty paths.
 */
package com.zallaren.utils;

import java.io.File;

public class FileUtils {

    /**
     * Makes the folder and its missing parents; an empty path does nothing.
     */
    public static void createDirs(String dirPath) {
        if (StringUtils.isEmpty(dirPath)) return;
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
    }
}
