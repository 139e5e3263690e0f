/*
 * Four public mutable fields hold a coordinate pair, which defaults to 0.0, plus a name and an
 * address.
 */
package com.obvivex.tordara.base.event.tencentmap;

public class NSTencentLocationEvent {


    public double mLat = 0.0;
    public double mLng = 0.0;
    public String mName;
    public String mAddress;
}
