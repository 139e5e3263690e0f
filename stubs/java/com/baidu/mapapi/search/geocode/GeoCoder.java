/*
 * Stand-in for the Baidu map SDK's geocoder (not served). A reverse geocode answers, on the main
 * thread, with the address of the nearest known place and the known places within 1000 m,
 * nearest first (com.baidu.location.DeviceSetting).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DeviceSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /** Baidu's radius for the places around a point */
    private static final double RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        List<PoiInfo> places = DeviceSetting.places();
        Collections.sort(places, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
            }
        });
        String address = places.isEmpty() ? "" : places.get(0).address;
        List<PoiInfo> nearby = new ArrayList<>();
        for (PoiInfo place : places) {
            if (DistanceUtil.getDistance(point, place.location) <= RADIUS) {
                nearby.add(place);
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, nearby);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
