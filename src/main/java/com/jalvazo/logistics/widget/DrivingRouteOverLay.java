/*
 * Draws one driving route from a DrivePath onto an AMap. addToMap builds a single polyline running
 * from start through every step's points to end, then adds start and end markers and, optionally,
 * a marker at each step's first point. Every marker and the polyline are kept, so removeFromMap
 * takes exactly these back off. zoomToSpan fits the camera around start, end, the through points
 * and all step points; the through points are used only for framing and are never drawn.
 */
package com.jalvazo.logistics.widget;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.jalvazo.logistics.R;
import com.jalvazo.logistics.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画一条驾车路线: 起点、终点标记和经过各路段的折线
 */
public class DrivingRouteOverLay {
    private Context mContext;
    private AMap mAMap;
    private DrivePath drivePath;
    private LatLng startPoint;
    private LatLng endPoint;
    private List<LatLng> throughPoints = new ArrayList<>();
    private boolean nodeIconVisible = true;
    /**
     * Defaults to false, so the line is blue unless setIsColorfulline(true) is called.
     */
    private boolean isColorfulline;

    /**
     * Filled by addToMap and emptied by removeFromMap.
     */
    private List<Marker> markers = new ArrayList<>();
    private Polyline polyline;

    /**
     * throughPointList 为途经点, 可以为 null
     */
    public DrivingRouteOverLay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        mContext = context;
        mAMap = amap;
        drivePath = path;
        // Start and end are converted straight away and so must not be null; only the
        // through-point list is checked for null.
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                throughPoints.add(toLatLng(point));
            }
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 是否在每个路段的起点画节点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * 按路况着色: 没有路况数据, 整条路线按畅通(绿色)画; 否则为蓝色
     */
    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    public void addToMap() {
        // The colour flag is read here, so setIsColorfulline only takes effect if called before
        // addToMap; the width is 6 dp, e.g. 12 px at density 2.
        PolylineOptions options = new PolylineOptions()
                .width(SystemUtils.dp2px(mContext, 6))
                .color(isColorfulline ? Color.parseColor("#3CB371") : Color.parseColor("#2E8BEF"));
        // Adding start and end explicitly joins the line to the marker positions even if the first
        // or last step point differs from them.
        options.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            for (LatLonPoint point : points) {
                options.add(toLatLng(point));
            }
            // Steps with an empty polyline get no node marker, which also keeps points.get(0) from
            // running on an empty list.
            if (nodeIconVisible && points.size() > 0) {
                markers.add(mAMap.addMarker(new MarkerOptions()
                        .position(toLatLng(points.get(0)))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
        options.add(endPoint);
        polyline = mAMap.addPolyline(options);
        // The start and end markers are added last, so they are the final two entries in markers.
        markers.add(mAMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start))));
        markers.add(mAMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end))));
    }

    /**
     * 去掉本路线加到地图上的标记和折线
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        // Clearing lets addToMap be used again afterwards without the same markers being removed
        // twice.
        markers.clear();
        // The null check makes this harmless before addToMap or on a second call.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * 移动镜头, 让起点、终点、途经点和整条路线都在视野内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : throughPoints) {
            builder.include(point);
        }
        // Step points are included as well as the endpoints because the route can bend outside the
        // box spanned by start and end alone.
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        // The 50 dp padding keeps the outermost points off the map's edges.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SystemUtils.dp2px(mContext, 50)));
    }
}
