package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): place search over the
 * place table. A place matches when its name or street address contains the keyword (any place
 * for an empty keyword), it is in the query's city when one is set, and, with a bound, it lies
 * within the bound's radius of its centre (then nearest first). Pages count from 1. The page
 * reaches the listener on the main looper with code 1000.
 */
public class PoiSearch {

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<PlaceTable.Place> found = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (keyword.length() > 0 && !place.name.contains(keyword) && !place.address.contains(keyword)) {
                continue;
            }
            if (query.city != null && query.city.length() > 0 && !place.city.startsWith(query.city)) {
                continue;
            }
            if (bound != null && distanceToCentre(place) > bound.radius) {
                continue;
            }
            found.add(place);
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PlaceTable.Place>() {
                @Override
                public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                    return Double.compare(distanceToCentre(a), distanceToCentre(b));
                }
            });
        }
        final ArrayList<PoiItem> page = new ArrayList<>();
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = Math.max(from, 0); i < found.size() && i < from + query.pageSize; i++) {
            PlaceTable.Place place = found.get(i);
            page.add(new PoiItem(new LatLonPoint(place.lat, place.lng), place.name, place.address));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(page), 1000);
            }
        });
    }

    private double distanceToCentre(PlaceTable.Place place) {
        LatLonPoint centre = bound.center;
        return PlaceTable.distance(centre.getLatitude(), centre.getLongitude(), place.lat, place.lng);
    }

    public static class Query {
        private String keyword;
        private String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * @param ctgr the place type; the place table has no types, so it is not used
         */
        public Query(String query, String ctgr, String city) {
            this.keyword = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private LatLonPoint center;
        private int radius;

        /**
         * @param radius in metres
         */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
