package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (the device's position). The position is the system property
 * "logistics.location" ("lat,lng", read at each fix), by default 31.2304,121.4737 (People's
 * Square, Shanghai). After startLocation the listener gets a fix on the main looper: once when the
 * option says so, else one now and one every interval until stopLocation or onDestroy.
 */
public class AMapLocationClient {

    private static final String DEFAULT_LOCATION = "31.2304,121.4737";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            String[] latLng = System.getProperty("logistics.location", DEFAULT_LOCATION).split(",");
            AMapLocation location = new AMapLocation(Double.parseDouble(latLng[0].trim()),
                    Double.parseDouble(latLng[1].trim()));
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
