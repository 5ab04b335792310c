package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): a point to reverse
 * geocode.
 */
public class RegeocodeQuery {

    private LatLonPoint point;

    /**
     * @param radius      metres around the point to look in; the stand-in always answers the
     *                    nearest place, so it is not used
     * @param latLonType  GeocodeSearch.AMAP (the map's coordinates)
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    LatLonPoint getPoint() {
        return point;
    }
}
