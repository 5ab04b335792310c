package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): driving routes. A
 * route is one path of one straight step from the start to the end, as long as the great-circle
 * distance between them, driven at 40 km/h. It reaches the listener on the main looper with code
 * 1000; a query missing its start or end is answered with no result and code 1901 (invalid
 * parameter).
 */
public class RouteSearch {

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        Handler handler = new Handler(Looper.getMainLooper());
        if (from == null || to == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDriveRouteSearched(null, 1901);
                }
            });
            return;
        }
        double distance = PlaceTable.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
        // 40 km/h is 40000 / 3600 metres a second.
        long duration = Math.round(distance / (40000.0 / 3600));
        List<LatLonPoint> line = new ArrayList<>();
        line.add(from);
        line.add(to);
        List<DriveStep> steps = new ArrayList<>();
        steps.add(new DriveStep(line));
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(steps, (float) distance, duration));
        final DriveRouteResult result = new DriveRouteResult(paths, from, to);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDriveRouteSearched(result, 1000);
            }
        });
    }

    public static class FromAndTo {
        private LatLonPoint from;
        private LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private FromAndTo fromAndTo;

        /**
         * @param mode           the driving strategy; a straight line has none, so it is not used
         * @param passedByPoints points to pass by (not used)
         * @param avoidpolygons  areas to avoid (not used)
         * @param avoidRoad      a road to avoid (not used)
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
