package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): an area of interest
 * around a reverse-geocoded point.
 */
public class AoiItem {

    private String aoiName;

    AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
