package com.belrazo.mxvideo.capture;

/**
 * One capture size the camera supports, with the frame rate capture will use.
 */
public class MXCameraCapability {
    public int width;
    public int height;
    public int fps;
}
