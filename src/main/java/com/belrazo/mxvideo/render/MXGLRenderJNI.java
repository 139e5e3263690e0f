package com.belrazo.mxvideo.render;

/**
 * JNI entry points of the native video renderer (libmxvideo), called from MXGLView's GL thread
 * with the handle the native side registered.
 */
public class MXGLRenderJNI {
    public static native void glRenderOnSurfaceChanged(long renderHandle, int width, int height);

    public static native void glRenderDrawScene(long renderHandle, int sceneId, int width, int height);
}
