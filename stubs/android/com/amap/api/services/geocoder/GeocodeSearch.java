package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): reverse geocoding
 * from the place table. A point is answered with the nearest place as its one area of interest
 * (AoiItem name) and that place's full address (e.g. 上海市黄浦区人民大道201号), on the main looper
 * with code 1000.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PlaceTable.Place place = PlaceTable.nearest(point.getLatitude(), point.getLongitude());
        List<AoiItem> aois = new ArrayList<>();
        aois.add(new AoiItem(place.name));
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place.fullAddress(), aois));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
