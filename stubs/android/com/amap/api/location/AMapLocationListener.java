package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (the device's position): told of each fix.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
