/*
 * Stand-in for the BannerLayout library (com.bannerlayout, jcenter only, not served): click on a
 * banner page.
 */
package com.bannerlayout.Interface;

import android.view.View;

public interface OnBannerClickListener {

    void onBannerClick(View view, int position, Object entity);
}
