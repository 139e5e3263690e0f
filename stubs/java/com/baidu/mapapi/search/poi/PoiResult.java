/*
 * Stand-in for the Baidu map SDK's place search result (not served).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
    private final List<PoiInfo> allPoi;

    PoiResult(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }

    /** The places found; null when none is, as the SDK gives. */
    public List<PoiInfo> getAllPoi() {
        return allPoi.isEmpty() ? null : allPoi;
    }
}
