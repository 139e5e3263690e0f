package com.belrazo.binder.ui.page;

/**
 * Callbacks for page offset, image naming and gesture start and end.
 */
public interface PageEventListener {

    void onPageOffset(int offset, int position);

    void appendPngExtension(String imageName);

    void onGestureStart();

    void onGestureEnd();
}
