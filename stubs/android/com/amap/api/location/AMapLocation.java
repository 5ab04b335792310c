package com.amap.api.location;

import android.os.Bundle;

import com.amap.api.services.core.PlaceTable;

/**
 * Stand-in for the AMap location SDK (the device's position): one fix. Its point is where the
 * client is; its province, city, district, street address and POI/AOI name are those of the
 * nearest place in the AMap search stand-in's place table. A fix is always a success (error code
 * 0) by GPS; speed, bearing, altitude and accuracy are 0 and the codes of the area are empty.
 */
public class AMapLocation {

    private final double latitude;
    private final double longitude;
    private final PlaceTable.Place place;
    private final long time;

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.place = PlaceTable.nearest(latitude, longitude);
        this.time = System.currentTimeMillis();
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getLocationDetail() {
        return "";
    }

    public int getLocationType() {
        return 1;
    }

    public String getProvider() {
        return "gps";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return 0;
    }

    public float getAccuracy() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public float getBearing() {
        return 0;
    }

    public int getSatellites() {
        return 0;
    }

    public long getTime() {
        return time;
    }

    public String getCountry() {
        return "中国";
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return place.district;
    }

    public String getAdCode() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getAddress() {
        return place.fullAddress();
    }

    public String getPoiName() {
        return place.name;
    }

    public String getAoiName() {
        return place.name;
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return new AMapLocationQualityReport();
    }
}
