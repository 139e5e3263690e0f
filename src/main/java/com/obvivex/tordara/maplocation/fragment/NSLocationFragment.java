/*
 * Shows a Baidu map, tracks the device position and lists nearby places so the user can pick one
 * and send it back. Each location fix, each finished map pan and each search result goes to
 * getSuggestionLocations. That posts a message, the handler starts a reverse geocode, and the
 * geocoder's listener calls refreshListView to rebuild the list. markerCurrent, markerSelected,
 * locationSelected and the suggestions list are shared by all of these callbacks. The right title
 * button posts the chosen place as an NSLocationMessageEvent and finishes the activity.
 */
package com.obvivex.tordara.maplocation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.maplocation.R;
import com.obvivex.tordara.maplocation.adapter.NSLocationActivityListAdapter;
import com.obvivex.tordara.maplocation.bean.NSLocationInfo;
import com.obvivex.tordara.maplocation.bean.NSSuggestionLocation;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.obvivex.tordara.maplocation.event.NSLocationRefreshMessageEvent;
import com.obvivex.tordara.maplocation.event.NSLocationSearchMessageEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener only for the locate button; the list, title and search views get
 * anonymous listeners in initClickEvent.
 */
public class NSLocationFragment extends NSBaseBackFragment implements View.OnClickListener{

    /**
     * Message code for a reverse-geocode request; the handler ignores any other what value.
     */
    private static final int LOCATION_SHOWLIST = 1;

    private ImageView ivLocate;
    private ListView lvSuggestion;
    private ProgressBar pbLoading;
    ImageView centerImage;
    private MapView mvPreview;
    private NSTitleBar nsTitleBar;
    View searchView;

    /**
     * Read only in initView, so it must be set before onCreateView for the right title text to
     * appear.
     */
    public String mRigthText;

    private final int REQUEST_SEARCH = 101;

    /**
     * The adapter is built on this same list instance, so it is only cleared and refilled in place
     * before notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<NSSuggestionLocation> suggestions = new ArrayList<NSSuggestionLocation>();
    private NSLocationActivityListAdapter adapter;
    private Animation centerAnimation;

    /**
     * Icon for the device position marker; bitmapSelected is the icon for the chosen place.
     */
    private BitmapDescriptor bitmapCurrent = BitmapDescriptorFactory.fromResource(R.drawable.ns_maplocation_dot_current);
    private BitmapDescriptor bitmapSelected = BitmapDescriptorFactory.fromResource(R.drawable.ns_maplocation_dot_selected);

    /**
     * Stays null until the first location fix, and while it is null the search view ignores clicks
     * and withInRange applies no limit.
     */
    private Marker markerCurrent = null;
    private Marker markerSelected = null;

    /**
     * City from the latest location fix, passed as an extra to the search screen.
     */
    private String city = null;

    private BaiduMap map;

    /**
     * Set by refreshListView to the first list entry and replaced on item clicks; the confirm
     * button treats null as nothing chosen.
     */
    private NSSuggestionLocation locationSelected = null;

    private GeoCoder geoSearch = null;

    private LocationClient locationClient = null;
    /**
     * Kept in a field so the same instance can be unregistered in onDestroyView.
     */
    private BDLocationListener locationListener = new MyLocationListener();
    /**
     * Compared with DistanceUtil distances in meters; zero or below, including the default -1,
     * means no limit.
     */
    public double range = -1;

    /**
     * Filled by the sticky subscriber, so it can hold an event posted before this fragment
     * registered.
     */
    NSLocationRefreshMessageEvent mLocationRefreshMessageEvent = null;

    /**
     * Created on the main thread at field init, so reverse-geocode requests start on the main
     * looper, one message at a time.
     */
    @SuppressLint("HandlerLeak")
    private Handler mLocationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOCATION_SHOWLIST) {
                LatLng location = (LatLng) msg.obj;
                // Spinner stays visible until refreshListView hides it when the geocode result
                // arrives.
                pbLoading.setVisibility(View.VISIBLE);

                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(location);
                geoSearch.reverseGeoCode(option);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs setUserVisibleHint again on resume when the fragment is visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        // MapView needs the fragment lifecycle forwarded to it.
        mvPreview.onResume();
    }

    @Override
    public void onPause() {
        mvPreview.onPause();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ns_maplocation_activity_location, container, false);
        // initView has to run first because the later init methods use the views it looks up, such
        // as mvPreview for the map.
        initView(view);
        initClickEvent();
        initBaiduMap();
        initLocation();
        initGeoSearch();
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {

        nsTitleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(NSLocationFragment.this);
        nsTitleBar.title.setText(R.string.ns_maplocation_tv_location_location);
        // The right text is filled and made visible only when mRigthText is non-empty.
        if (!TextUtils.isEmpty(mRigthText)) {
            nsTitleBar.rightText.setText(mRigthText);
            nsTitleBar.rightText.setVisibility(View.VISIBLE);
        }
        // The back action is the left text; onLeftButtonClick finishes the activity.
        nsTitleBar.leftImage.setVisibility(View.GONE);
        nsTitleBar.leftText.setVisibility(View.VISIBLE);

        ivLocate = (ImageView) view.findViewById(R.id.ns_maplocation_iv_location_locate);
        lvSuggestion = (ListView) view.findViewById(R.id.ns_maplocation_lv_location_suggestion);
        pbLoading = (ProgressBar) view.findViewById(R.id.ns_maplocation_pb_location_loading);
        mvPreview = (MapView) view.findViewById(R.id.ns_maplocation_mv_location_preview);
        centerImage = (ImageView) view.findViewById(R.id.ns_maplocation_iv_location_current);
        searchView = view.findViewById(R.id.ns_maplocation_add_fragment_edit_search);

        adapter = new NSLocationActivityListAdapter(mActivity, suggestions);
        lvSuggestion.setAdapter(adapter);

        centerAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.ns_maplocation_center_anim);
    }

    @Override
    public void onLeftButtonClick() {
        mActivity.finish();
    }

    public void initClickEvent() {
        ivLocate.setOnClickListener(this);
        lvSuggestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the flag on the previous choice before flagging the tapped one, so only
                // one row is drawn as selected after notifyDataSetChanged.
                locationSelected.SetSelected(false);
                NSSuggestionLocation selected = suggestions.get(position);
                selected.SetSelected(true);
                LatLng locaion = selected.getLocation();
                // Only one selected marker is kept; the old one is removed before the new one is
                // placed at the tapped entry.
                if (markerSelected != null) {
                    markerSelected.remove();
                    markerSelected = null;
                }
                markerSelected = addMarker(locaion, bitmapSelected);
                moveToCenter(locaion, false);
                locationSelected = selected;
                adapter.notifyDataSetChanged();
            }
        });
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming needs a chosen entry that has coordinates; otherwise only a toast is
                // shown.
                if (locationSelected == null || locationSelected.getLocation() == null) {
                    Toast.makeText(mActivity, NSUtils.getString(mActivity, R.string.ns_maplocation_toast_location_nowhere), Toast.LENGTH_SHORT).show();
                } else {
                    LatLng location = locationSelected.getLocation();
                    NSLocationInfo info = new NSLocationInfo(location.latitude, location.longitude);
                    info.setName(locationSelected.getName());
                    info.setAddress(locationSelected.getAddress());
                    // The result travels through EventBus, not through an intent; RESULT_OK only
                    // signals success to the caller.
                    EventBus.getDefault().post(new NSLocationMessageEvent(info));
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The search screen needs the current position as its center, so clicks before the
                // first fix do nothing.
                if (markerCurrent == null) {
                    return;
                }
                ARouter.getInstance().build("/maplocation/tordara/location/searchfragment")
                        .withString("city", city)
                        .withDouble("range", range)
                        .withDouble("lat", markerCurrent.getPosition().latitude)
                        .withDouble("lng", markerCurrent.getPosition().longitude)
                        .navigation();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Location updates stop and the listener is removed before the MapView is destroyed.
        // mvPreview is then nulled, so a late callback returns early in onReceiveLocation.
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        mvPreview.onDestroy();
        mvPreview = null;
        NSKeyboardUtil.closeKeyboard(mActivity);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only delegates to the base class; the what value is read but not used.
     */
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        super.handleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // Asks for one more fix; the result arrives in MyLocationListener, which recenters the map
        // and rebuilds the list.
        if (view.getId() == R.id.ns_maplocation_iv_location_locate) {
            Toast.makeText(mActivity, NSUtils.getString(mActivity, R.string.ns_maplocation_toast_location_loading), Toast.LENGTH_SHORT).show();
            locationClient.requestLocation();
        }
    }

    /**
     * Sticky, so the most recent posted refresh event is delivered on registration even if it was
     * posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSLocationRefreshMessageEvent event) {
        this.mLocationRefreshMessageEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSLocationSearchMessageEvent event) {
        NSLocationInfo info = event.getMessage();
        // Only type 0 results move the map. They then go through the same reverse-geocode path as
        // a fix, which resets the list and selection.
        if (info != null && info.mType == 0) {
            LatLng latLng = new LatLng(info.mLat, info.mLng);
            moveToCenter(latLng, false);
            getSuggestionLocations(latLng);
        }
    }

    public static NSLocationFragment newInstance() {
        return new NSLocationFragment();
    }

    /**
     * Stores the module info in the base class field.
     */
    public void setModuleInfo(NSModuleInfo moduleInfo) {

        mModuleInfo = moduleInfo;
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips a fix with no data, and also any fix that arrives after onDestroyView cleared
            // the map view.
            if (location == null || mvPreview == null) {
                return;
            }
            city = location.getCity();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Both markers are dropped. The current marker is redrawn at the fix, and
            // refreshListView places a new selected marker once the geocode returns.
            if (markerSelected != null) {
                markerSelected.remove();
                markerSelected = null;
            }
            if (markerCurrent != null) {
                markerCurrent.remove();
                markerCurrent = null;
            }

            markerCurrent = addMarker(latLng, bitmapCurrent);
            moveToCenter(latLng, false);
            getSuggestionLocations(latLng);
        }
    }

    /**
     * Returns null when latLng is null or addOverlay throws, and callers store that null as "no
     * marker".
     */
    private Marker addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        if (latLng == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        if (markerOptions == null) {
            return null;
        }
        markerOptions = markerOptions.icon(bitmapDescriptor);
        if (markerOptions == null) {
            return null;
        }
        try {
            return (Marker) map.addOverlay(markerOptions);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * true animates the camera, false jumps straight to the point.
     */
    private void moveToCenter(LatLng latLng, boolean anime) {
        if (anime) {
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            return;
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    /**
     * Posts rather than geocoding directly, so each request runs later on the handler's looper.
     */
    private void getSuggestionLocations(LatLng place) {

        Message msg = new Message();
        msg.obj = place;
        msg.what = LOCATION_SHOWLIST;
        mLocationHandler.sendMessage(msg);
    }

    /**
     * Rebuilds the list from scratch. The geocoded point itself is always the first entry,
     * selected and given a fixed label, followed by the POIs within range. For example, with range
     * 500 and a POI 800 m from the current marker, that POI is dropped.
     */
    private void refreshListView(ReverseGeoCodeResult result) {
        suggestions.clear();
        if (markerSelected != null) {
            markerSelected.remove();
            markerSelected = null;
        }
        // The old selection is discarded because its object is no longer in the list.
        locationSelected = null;

        NSSuggestionLocation temp = new NSSuggestionLocation();
        temp.SetSelected(true);
        temp.SetName(NSUtils.getString(mActivity, R.string.ns_maplocation_tv_location_locationtwo));
        temp.SetAddress(result.getAddress());
        temp.SetLocation(result.getLocation());
        suggestions.add(temp);
        locationSelected = temp;
        // The selected marker moves to the geocoded point, matching the selected first entry.
        markerSelected = addMarker(result.getLocation(), bitmapSelected);

        List<PoiInfo> poiLists = result.getPoiList();
        Iterator<PoiInfo> iterator;
        // With no POI list, the suggestions hold only the first entry.
        if (poiLists != null) {
            iterator = poiLists.iterator();
            while (iterator.hasNext()) {
                PoiInfo info = iterator.next();
                if (withInRange(info.location)) {
                    temp = new NSSuggestionLocation();
                    temp.SetSelected(false);
                    temp.SetName(info.name);
                    temp.SetAddress(info.address);
                    temp.SetLocation(info.location);
                    suggestions.add(temp);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Hides the spinner that the handler showed when the request started.
        pbLoading.setVisibility(View.INVISIBLE);
    }

    private void initBaiduMap() {

        mvPreview.showScaleControl(false);
        mvPreview.showZoomControls(false);
        map = mvPreview.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The camera starts at fixed coordinates with zoom 16 until the first fix recenters it.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(32.048177, 118.790650), 16));
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // When a pan ends farther than range from the current position, the map animates
                // back and no geocode runs. A finish event at the current position itself has
                // distance zero, so it passes this check and geocodes.
                if (markerCurrent != null && !withInRange(status.target)) {
                    moveToCenter(markerCurrent.getPosition(), true);
                    pbLoading.setVisibility(View.GONE);
                    return;
                }
                getSuggestionLocations(status.target);
                // Plays the center pin animation each time a new center is geocoded.
                centerImage.startAnimation(centerAnimation);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }
        });
    }

    private void initLocation() {
        locationClient = new LocationClient(mActivity);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll gives coordinates in the same system the Baidu map uses, and setIsNeedAddress is
        // needed for getCity to return a value.
        option.setCoorType("bd09ll");
        option.setScanSpan(100);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initGeoSearch() {
        geoSearch = GeoCoder.newInstance();
        geoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Each reverse-geocode result is passed straight to refreshListView, which
                // rebuilds the list and selection.
                refreshListView(result);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }
        });
    }

    /**
     * Returns true when there is no current marker or range is zero or below; otherwise returns
     * whether the distance is at most range. For example, with range 1000, a distance of 1200
     * gives false and exactly 1000 gives true.
     */
    private boolean withInRange(LatLng latLng) {

        // 代表无范围限制
        if (markerCurrent == null || range <= 0) {
            return true;
        }

        if (DistanceUtil.getDistance(latLng, markerCurrent.getPosition()) > range) {
            return false;
        } else {
            return true;
        }
    }
}
