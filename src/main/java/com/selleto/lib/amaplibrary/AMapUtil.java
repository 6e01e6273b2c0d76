/*
 * Converts a map LatLng into the LatLonPoint type that search calls take, copying the latitude and
 * longitude in the same order.
 */
package com.selleto.lib.amaplibrary;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图与搜索之间的坐标换算。
 */
public class AMapUtil {

    /** 地图坐标 LatLng 转为搜索用的 LatLonPoint */
    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }
}
