/*
 * Stand-in for the BannerLayout library (com.bannerlayout, jcenter only, not served): the model a
 * banner page is built from.
 */
package com.bannerlayout.Interface;

public interface BannerModelCallBack<T> {

    /** The image shown on the page: a URL, a file path or a drawable id. */
    T getBannerUrl();

    String getBannerTitle();
}
