package com.privilin.sdk;

import com.privilin.sdk.locate.SKYRegion;

import java.util.List;

/**
 * The beacons seen in a region, reported once each scan period: single-ID beacons (PriviLin),
 * multi-ID beacons (PriviLinMultiIDs), and the single-ID beacons ordered nearest first.
 */
public interface RangingBeaconsListener {

    void onRangedBeacons(SKYRegion region, List list);

    void onRangedBeaconsMultiIDs(SKYRegion region, List list);

    void onRangedNearbyBeacons(SKYRegion region, List list);
}
