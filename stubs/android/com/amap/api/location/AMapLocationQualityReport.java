package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (the device's position): how the fix was made. The stand-in
 * reports Wi-Fi on and the GPS working (status 0) with no satellites counted.
 */
public class AMapLocationQualityReport {

    public boolean isWifiAble() {
        return true;
    }

    public int getGPSStatus() {
        return 0;
    }

    public int getGPSSatellites() {
        return 0;
    }
}
