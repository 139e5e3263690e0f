/*
 * Part of the Baidu location and map SDK stand-ins (not served): where the device is and which
 * places are around it. The location is a device and the places a map service, neither of which
 * runs here, so both come from a JSON setting file:
 *   {"location": {"latitude", "longitude", "radius", "province", "city", "district", "street",
 *                 "streetnumber", "address", "describe"} (or, for no fix,
 *                 {"loctype"}: the SDK's failure type, such as 62 or 167),
 *    "places": [{"name", "address", "city", "latitude", "longitude"}, ...]}
 * The file is the system property baidu.location.file, else <tordara.stubs>/device/location.json
 * (tordara.stubs defaults to "stubs"). It is read on every use, so a change shows at the next
 * fix. Without it the device has no fix and no place is found.
 */
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class DeviceSetting {

    private DeviceSetting() {
    }

    static File file() {
        String path = System.getProperty("baidu.location.file");
        if (path == null) {
            path = System.getProperty("tordara.stubs", "stubs") + "/device/location.json";
        }
        return new File(path);
    }

    private static JSONObject read() {
        try {
            return new JSONObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The device's position, or null when the setting has none. */
    public static JSONObject location() {
        return read().optJSONObject("location");
    }

    /** The places the map service knows; those without a position are left out. */
    public static List<PoiInfo> places() {
        List<PoiInfo> places = new ArrayList<>();
        JSONArray list = read().optJSONArray("places");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject place = list.optJSONObject(i);
            if (place == null || !place.has("latitude") || !place.has("longitude")) {
                continue;
            }
            PoiInfo info = new PoiInfo();
            info.name = place.optString("name", null);
            info.address = place.optString("address", null);
            info.city = place.optString("city", null);
            info.location = new LatLng(place.optDouble("latitude"), place.optDouble("longitude"));
            places.add(info);
        }
        return places;
    }
}
