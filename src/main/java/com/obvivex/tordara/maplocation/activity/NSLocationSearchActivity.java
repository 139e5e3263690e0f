package com.obvivex.tordara.maplocation.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.maplocation.R;
import com.obvivex.tordara.maplocation.adapter.NSSearchActivityListAdapter;
import com.obvivex.tordara.maplocation.bean.NSLocationInfo;
import com.obvivex.tordara.maplocation.bean.NSSearchResult;
import com.obvivex.tordara.maplocation.event.NSLocationSearchMessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for a place by name, opened from the location screen. Extras: "city", the device's city;
 * "lat" and "lng", its position; "range", the metres the location screen allows (no limit when
 * not above 0). With a range the search keeps within it, otherwise it searches the city. The
 * place tapped goes back to the location screen as an NSLocationSearchMessageEvent.
 */
@Route(path = "/maplocation/tordara/location/searchfragment")
public class NSLocationSearchActivity extends NSSwipeBackActivity implements OnGetPoiSearchResultListener {

    private final List<NSSearchResult> mResults = new ArrayList<>();
    private NSSearchActivityListAdapter mAdapter;
    private PoiSearch mPoiSearch;
    private EditText mKeyword;
    private View mEmpty;

    private String mCity;
    private LatLng mPosition;
    private double mRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_maplocation_activity_search);
        mCity = getIntent().getStringExtra("city");
        mPosition = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        mRange = getIntent().getDoubleExtra("range", -1);

        NSTitleBar titleBar = (NSTitleBar) findViewById(R.id.ns_titlebar);
        titleBar.initTitleBar(this);
        titleBar.title.setText(R.string.ns_maplocation_search_title);

        mKeyword = (EditText) findViewById(R.id.ns_maplocation_search_et_keyword);
        mEmpty = findViewById(R.id.ns_maplocation_search_tv_empty);
        ListView list = (ListView) findViewById(R.id.ns_maplocation_search_lv_result);
        mAdapter = new NSSearchActivityListAdapter(this, mResults);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onResultClick(mAdapter.getItem(position));
            }
        });

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.clear();
            mEmpty.setVisibility(View.GONE);
            return;
        }
        if (mRange > 0) {
            mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(mPosition).radius((int) mRange));
        } else {
            mPoiSearch.searchInCity(new PoiCitySearchOption().city(mCity).keyword(keyword));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        mResults.clear();
        List<PoiInfo> places = result == null ? null : result.getAllPoi();
        if (places != null) {
            for (PoiInfo place : places) {
                mResults.add(new NSSearchResult(place.name, place.address, place.location));
            }
        }
        mAdapter.notifyDataSetChanged();
        // a result for a keyword since cleared is not "nothing found"
        boolean searching = !TextUtils.isEmpty(mKeyword.getText().toString().trim());
        mEmpty.setVisibility(searching && mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onResultClick(NSSearchResult result) {
        if (result == null || result.getLocation() == null) {
            return;
        }
        NSLocationInfo info = new NSLocationInfo(result.getLocation().latitude, result.getLocation().longitude);
        info.setName(result.getName());
        info.setAddress(result.getAddress());
        EventBus.getDefault().post(new NSLocationSearchMessageEvent(info));
        finish();
    }

    @Override
    public void finish() {
        NSKeyboardUtil.closeKeyboard(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
