package com.obvivex.tordara.maplocation.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.maplocation.R;
import com.obvivex.tordara.maplocation.fragment.NSLocationFragment;

/**
 * Pick a place on the map (NSLocationFragment). Extras: "locationrightbuttext", the confirm
 * button's text, and "range", the metres a pick may lie from the device (none when not above 0).
 */
@Route(path = "/maplocation/tordara/location/locationfragment")
public class NSLocationActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_activity_container);
        // a restored activity keeps the fragment it had
        if (findFragment(NSLocationFragment.class) == null) {
            NSLocationFragment fragment = NSLocationFragment.newInstance();
            fragment.mRigthText = getIntent().getStringExtra("locationrightbuttext");
            fragment.range = getIntent().getDoubleExtra("range", -1);
            loadRootFragment(R.id.container, fragment);
        }
    }
}
