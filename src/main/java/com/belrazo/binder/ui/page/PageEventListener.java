package com.belrazo.binder.ui.page;

/**
 * Callbacks for page offset, the background image and gesture start and end.
 */
public interface PageEventListener {

    void onPageOffset(int offset, int position);

    void showBackground(String url);

    void onGestureStart();

    void onGestureEnd();
}
