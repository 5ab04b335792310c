package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): input tips from the
 * place table. A tip is every place whose name or street address contains the keyword (none for
 * an empty keyword), only in the query's city (上海市 or 上海) when it is limited to a city that is
 * set. The list (never null) reaches the listener on the main looper with code 1000.
 */
public class Inputtips {

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        String city = query.getCity();
        boolean limit = query.getCityLimit() && city != null && city.length() > 0;
        if (keyword.length() > 0) {
            for (PlaceTable.Place place : PlaceTable.all()) {
                if (limit && !place.city.startsWith(city)) {
                    continue;
                }
                if (place.name.contains(keyword) || place.address.contains(keyword)) {
                    Tip tip = new Tip();
                    tip.setName(place.name);
                    tip.setAddress(place.address);
                    tip.setPostion(new LatLonPoint(place.lat, place.lng));
                    tips.add(tip);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 1000);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }
}
