package com.obvivex.tordara.maplocation.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.maplocation.R;
import com.obvivex.tordara.maplocation.fragment.NSLocationDetailFragment;

/**
 * Shows a received place on the map (NSLocationDetailFragment). Extras: "lat", "lng", "address"
 * and "addressname".
 */
@Route(path = "/maplocation/tordara/location/detail/fragment")
public class NSLocationDetailActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_activity_container);
        if (findFragment(NSLocationDetailFragment.class) == null) {
            NSLocationDetailFragment fragment = NSLocationDetailFragment.newInstance();
            // the fragment reads these once, when it builds its map
            fragment.lat = getIntent().getDoubleExtra("lat", 0);
            fragment.lng = getIntent().getDoubleExtra("lng", 0);
            fragment.address = getIntent().getStringExtra("address");
            fragment.localName = getIntent().getStringExtra("addressname");
            loadRootFragment(R.id.container, fragment);
        }
    }
}
