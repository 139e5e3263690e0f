/*
 * Stand-in for the Baidu map SDK's forward geocode result (not served); the app asks for none.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
