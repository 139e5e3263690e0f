package com.obvivex.seccom.io;

import java.io.File;

/**
 * File helpers of the secure file container.
 */
public final class SecComFileUtils {
    private SecComFileUtils() {
    }

    /** Length of the file's content; 0 when it is absent, as File.length() reports. */
    public static long getLength(File file) {
        return file == null ? 0 : file.length();
    }
}
