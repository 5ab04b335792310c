package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): a point, latitude and
 * longitude in degrees.
 */
public class LatLonPoint {

    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
