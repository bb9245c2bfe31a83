/*
 * Each resume registers one shared listener with whichever of the GPS and network providers are
 * enabled at that moment, and each pause removes it. Fixes therefore arrive only while the
 * activity is in the foreground. Subclasses receive them by overriding the protected hook, which
 * does nothing here. A provider switched on while the activity is already resumed is not picked up
 * until the next resume.
 */
package br.com.evnotia.androidclient.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Listens to the GPS and network providers while resumed and hands each fix to
 * {@link #onLocationChanged(Location)}.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * A single instance serves both providers, so one removeUpdates call in onPause detaches both
     * registrations.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BaseActivity.this.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(provider)) {
                lm.requestLocationUpdates(provider, 0, 0, mLocationListener);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
    }

    protected void onLocationChanged(Location location) {
    }
}
