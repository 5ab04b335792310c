package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): the answer to a
 * geocoding query. The app only names it in its listener; nothing here geocodes.
 */
public class GeocodeResult {
}
