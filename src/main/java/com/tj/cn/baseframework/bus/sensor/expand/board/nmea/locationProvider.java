/*
 * update turns each BoardEntity into a Location on the gps test provider, registering and enabling
 * that provider on the first call that gets that far.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * Hands each fix on as Android's "gps" test location, where the device allows mock locations;
 * where it does not, the fix is dropped.
 */
public class locationProvider {
    /**
     * Set only after registration succeeds, so a failed registration is retried with the next fix.
     */
    private boolean added;

    public void update(BoardEntity entity, float accuracy) {
        Context context = BaseContext.getContext();
        // Nothing is pushed without a context or when antenna 1's quality is 0.
        if (context == null || entity.GpsQuality1 == 0) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!added) {
                // The flags declare no network, satellite or cell needs and no cost, with
                // altitude, speed and bearing support; 1 and 1 are the low-power and fine-accuracy
                // levels.
                manager.addTestProvider(LocationManager.GPS_PROVIDER, false, false, false, false, true, true, true, 1, 1);
                manager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                added = true;
            }
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(entity.latGps1);
            location.setLongitude(entity.lngGps1);
            location.setAltitude(entity.altGps1);
            location.setBearing((float) entity.angle);
            location.setAccuracy(accuracy);
            location.setTime(entity.timestamp);
            // Setting both the time and the elapsed realtime lets the platform accept the location
            // as complete.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            manager.setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
        } catch (RuntimeException ignored) {
        }
    }
}
