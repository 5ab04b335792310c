package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): the answer to a
 * reverse geocoding query.
 */
public class RegeocodeResult {

    private RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
