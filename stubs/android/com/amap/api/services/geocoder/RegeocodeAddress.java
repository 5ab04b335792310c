package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): what a point is: its
 * full address and the areas of interest it lies in.
 */
public class RegeocodeAddress {

    private String formatAddress;
    private List<AoiItem> aois;

    RegeocodeAddress(String formatAddress, List<AoiItem> aois) {
        this.formatAddress = formatAddress;
        this.aois = aois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
