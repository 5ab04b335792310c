package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the AMap stand-ins (not an AMap class): the place table that does the work of AMap's
 * unreachable web service for search, reverse geocoding and the location's address. It is read
 * once from places.json beside this class: real places with name, street address, province, city
 * and district (names with their 省/市/区 suffix, as AMap gives them) and GCJ-02 latitude and
 * longitude.
 */
public final class PlaceTable {

    private static List<Place> places;

    private PlaceTable() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /**
     * The place closest to the point.
     */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = 0;
        for (Place place : all()) {
            double d = distance(lat, lng, place.lat, place.lng);
            if (best == null || d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Great-circle (haversine) distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static List<Place> load() {
        try {
            InputStream in = PlaceTable.class.getResourceAsStream("/com/amap/api/services/core/places.json");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.getString("name"), o.getString("address"), o.getString("province"),
                        o.getString("city"), o.getString("district"), o.getDouble("lat"), o.getDouble("lng")));
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException("places.json can't be read", e);
        }
    }

    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final double lat;
        public final double lng;

        Place(String name, String address, String province, String city, String district, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
        }

        /**
         * The address as AMap writes it in full, e.g. 上海市黄浦区人民大道201号 or
         * 广东省广州市海珠区阅江西路222号.
         */
        public String fullAddress() {
            return province + (province.equals(city) ? "" : city) + district + address;
        }
    }
}
