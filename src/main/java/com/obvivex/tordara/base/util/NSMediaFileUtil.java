package com.obvivex.tordara.base.util;

/**
 * Media kinds of files by name.
 */
public class NSMediaFileUtil {

    public static boolean isImageFileType(String fileName) {
        return NSFileUtils.isImage(fileName);
    }
}
