/*
 * Stand-in for the Baidu map SDK's map controller (not served). It keeps the map's state and
 * overlays; a change of state is reported to the listener on the main thread, as the SDK reports
 * its own moves.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** the reason given for a move the app asked for */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    final List<Overlay> overlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private OnMapStatusChangeListener listener;

    BaiduMap() {
    }

    /** Every map type draws the same nothing here. */
    public void setMapType(int mapType) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        change(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    private void change(MapStatusUpdate update) {
        if (update == null || update.target == null) {
            return;
        }
        final MapStatus old = status;
        status = new MapStatus(update.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        final MapStatus now = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapStatusChangeStart(old, REASON_DEVELOPER_ANIMATION);
                    listener.onMapStatusChange(now);
                    listener.onMapStatusChangeFinish(now);
                }
            }
        });
    }
}
