/*
 * Stand-in for the Baidu location SDK's fix (not served), filled from the device setting
 * (DeviceSetting).
 */
package com.baidu.location;

import org.json.JSONObject;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    /** offline location failed: the device gave no position */
    public static final int TypeOffLineLocationFail = 67;

    private int locType = TypeOffLineLocationFail;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private float speed;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    private String addrStr;
    private String locationDescribe;

    static BDLocation from(JSONObject setting) {
        BDLocation location = new BDLocation();
        if (setting == null || !setting.has("latitude") || !setting.has("longitude")) {
            // no position: the failure type the setting names, else offline location failed
            location.locType = setting == null ? TypeOffLineLocationFail
                    : setting.optInt("loctype", TypeOffLineLocationFail);
            return location;
        }
        location.locType = TypeGpsLocation;
        location.latitude = setting.optDouble("latitude");
        location.longitude = setting.optDouble("longitude");
        location.radius = (float) setting.optDouble("radius", 20);
        location.speed = (float) setting.optDouble("speed", 0);
        location.province = setting.optString("province", null);
        location.city = setting.optString("city", null);
        location.district = setting.optString("district", null);
        location.street = setting.optString("street", null);
        location.streetNumber = setting.optString("streetnumber", null);
        location.addrStr = setting.optString("address", null);
        location.locationDescribe = setting.optString("describe", null);
        return location;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
