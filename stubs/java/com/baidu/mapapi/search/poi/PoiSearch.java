/*
 * Stand-in for the Baidu map SDK's place search (not served). It searches the known places
 * (com.baidu.location.DeviceSetting) whose name or address holds the keyword, in a city or
 * within a radius of a point, and answers on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DeviceSetting;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : DeviceSetting.places()) {
            boolean inCity = option.city == null || option.city.isEmpty() || option.city.equals(place.city);
            if (inCity && matches(place, option.keyword)) {
                found.add(place);
            }
        }
        answer(found);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : DeviceSetting.places()) {
            if (DistanceUtil.getDistance(option.location, place.location) <= option.radius && matches(place, option.keyword)) {
                found.add(place);
            }
        }
        answer(found);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static boolean matches(PoiInfo place, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        return (place.name != null && place.name.toLowerCase(Locale.ROOT).contains(key))
                || (place.address != null && place.address.toLowerCase(Locale.ROOT).contains(key));
    }

    private void answer(List<PoiInfo> found) {
        final PoiResult result = new PoiResult(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
