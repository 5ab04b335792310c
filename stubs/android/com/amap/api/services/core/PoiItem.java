package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): a place found by
 * PoiSearch: its name (title), street address (snippet) and point.
 */
public class PoiItem {

    private LatLonPoint latLonPoint;
    private String title;
    private String snippet;

    public PoiItem(LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
