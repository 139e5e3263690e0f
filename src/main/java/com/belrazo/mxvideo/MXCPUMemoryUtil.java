package com.belrazo.mxvideo;

/**
 * Device facts used to pick the capture frame rate.
 */
public final class MXCPUMemoryUtil {
    private MXCPUMemoryUtil() {
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
