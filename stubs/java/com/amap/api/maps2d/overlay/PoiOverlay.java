/*
 * Stand-in for AMap's PoiOverlay (com.amap.api.maps2d.overlay), a class of AMap's demo code that is in no published
 * map2d jar. On the real 2D map (com.amap.api:map2d from Maven Central) it puts a marker per POI, takes them off
 * again, and moves the camera to show them all.
 */
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    private final AMap mAMap;
    private final List<PoiItem> mPois;
    private final ArrayList<Marker> mPoiMarks = new ArrayList<>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    public void addToMap() {
        for (PoiItem poi : mPois) {
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(latLng(poi))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())
                    .icon(BitmapDescriptorFactory.defaultMarker()));
            mPoiMarks.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        mPoiMarks.clear();
    }

    public void zoomToSpan() {
        if (mPois == null || mPois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (PoiItem poi : mPois) {
            b.include(latLng(poi));
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 5));
    }

    private static LatLng latLng(PoiItem poi) {
        return new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
    }
}
