/*
 * Stand-in for the Baidu map SDK's place search listener (not served).
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
