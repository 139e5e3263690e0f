/*
 * Shows one fixed place on a map with its name and address, and tracks the device position next to
 * it. The caller fills lat, lng, address and localName before the view is built, because
 * onCreateView reads them once to centre the map, drop the place marker and fill the labels. After
 * that, a location client reports fixes to the inner listener, which redraws a separate
 * current-position marker. The locate button sets a flag so that the next drawn fix also recentres
 * the map. onDestroyView unregisters the listener and stops the client.
 */
package com.obvivex.tordara.maplocation.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.maplocation.R;

public class NSLocationDetailFragment extends NSBaseBackFragment implements View.OnClickListener {
    private NSTitleBar nsTitleBar;

    private MapView mvPreview;
    private BaiduMap map;

    private ImageView ivLocate;
    private TextView addressName;
    private TextView addressDetail;

    private Marker markerCurrent = null;
    /**
     * Both icons are built when the fragment object is constructed: the first marks the device
     * position and the second the place being shown.
     */
    private BitmapDescriptor bitmapCurrent = BitmapDescriptorFactory.fromResource(R.drawable.ns_maplocation_dot_current);
    private BitmapDescriptor bitmapSelected = BitmapDescriptorFactory.fromResource(R.drawable.ns_maplocation_position);

    private LocationClient locationClient = null;
    /**
     * Counts every non-null fix received; nothing resets it, so only the first fix in the
     * fragment's life is ignored.
     */
    private int LocateNum = 0;
    private BDLocationListener locationListener = new MyLocationListener();
    /**
     * Set by the locate button and cleared by the first fix drawn after it, so one press recentres
     * the map once rather than on every update.
     */
    private boolean centreOnNextFix = false;
    /**
     * Read only in initBaiduMap; if left unset they stay 0.0 and the map opens at latitude 0,
     * longitude 0.
     */
    public double lat;
    public double lng;
    public String address;
    public String localName;

    public static NSLocationDetailFragment newInstance() {
        return new NSLocationDetailFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_maplocation_activity_loactiondetail,
                container, false);
        // initView must run before initBaiduMap, which writes to the address labels that initView
        // looks up.
        initView(view);

        initBaiduMap(view);
        // The client starts only after the map exists, so every fix it delivers has a map to draw
        // on.
        initLocation();
        initClickEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The client is created along with the view, so it is released here as well; a new view
        // creates a new client.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroyView();
    }


    private void initView(View view) {
        nsTitleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_maplocation_tv_location_title);
        ivLocate = (ImageView) view.findViewById(R.id.ns_maplocation_detail_loactiondetail_iv_detail_locate);
        addressName = (TextView) view.findViewById(R.id.ns_maplocation_activity_tv_location_list_item_name);
        addressDetail = (TextView) view.findViewById(R.id.ns_maplocation_activity_tv_location_list_item_address);

    }

    private void moveToCenter(LatLng latLng) {
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    private void initBaiduMap(View view) {
        mvPreview = (MapView) view.findViewById(R.id.ns_maplocation_detail_loactiondetail_mv_detail_preview);
        mvPreview.showScaleControl(false);//隐藏比例尺控件
        mvPreview.showZoomControls(false);//隐藏缩放控件
        map = mvPreview.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        LatLng latLng = new LatLng(lat, lng);
        MapStatusUpdate mapStatusUpdateLatLng = MapStatusUpdateFactory.newLatLng(latLng);
        map.setMapStatus(mapStatusUpdateLatLng);
        // This second update centres on the same point at zoom level 16, the level the screen
        // opens at.
        MapStatusUpdate mapStatusUpdateZoom = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
        map.setMapStatus(mapStatusUpdateZoom);

        addMarker(latLng, bitmapSelected);
        // An empty address leaves the detail label with its layout text, while an empty name hides
        // the name label.
        if (NSStringUtils.areNotEmpty(address)) {
            addressDetail.setText(address);
        }
        if (NSStringUtils.areNotEmpty(localName)) {
            addressName.setText(localName);
        } else {
            addressName.setVisibility(View.GONE);
        }
    }

    private Marker addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        // The overlay is cast to Marker so the listener can remove it later.
        return (Marker) map.addOverlay(overlayOptions);
    }


    public void onLeftButtonClick() {
        mActivity.finish();
    }

    public void initClickEvent() {
        ivLocate.setOnClickListener(this);
    }

    private void initLocation() {
        locationClient = new LocationClient(mActivity);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps    
        option.setCoorType("bd09ll"); // 设置坐标类型    
        // A 500 ms scan span makes the client report fixes repeatedly, and each drawn fix replaces
        // the current-position marker.
        option.setScanSpan(500);//定位间隔500毫秒

        option.setIsNeedAddress(true);//返回的定位结果包含地址信息    
        option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向    
        locationClient.setLocOption(option);
        locationClient.start();
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }
        super.handleMessage(msg);
    }

    
    public void onClick(View v) {
        if (v.getId() == R.id.ns_maplocation_detail_loactiondetail_iv_detail_locate) {//定位
            centreOnNextFix = true;
            // Asks the running client for a fix; the flag set just above makes the listener
            // recentre on it.
            locationClient.requestLocation();
        }
    }

    /**
     * Receives location fixes and moves the current position marker to each one; the map centre
     * follows only the first fix after the locate button is pressed.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mvPreview != null) {
                LocateNum++;
                // The first fix is skipped. For example, pressing locate before any fix has
                // arrived leaves centreOnNextFix set until the second fix, which both draws the
                // marker and recentres the map.
                if (LocateNum > 1) {
                    LatLng currentLatlng = new LatLng(location.getLatitude(),
                            location.getLongitude());

                    // The old marker is removed first, so at most one current-position marker is
                    // on the map.
                    if (markerCurrent != null) {
                        markerCurrent.remove();
                        markerCurrent = null;
                    }
                    markerCurrent = addMarker(currentLatlng, bitmapCurrent);
                    if (centreOnNextFix) {
                        centreOnNextFix = false;
                        moveToCenter(currentLatlng);
                    }
                }
            }
        }
    }

}
