/*
 * Follows the user's position on the parking map. The constructor takes the location service and
 * fills a Criteria with provider requirements. These are fine accuracy, low power, and altitude,
 * bearing and speed required, with cost allowed. Each location update first goes to locationSink,
 * if one has been set, so the map's own location layer gets it. Then the camera animates to the
 * new latitude and longitude. Status and provider changes are ignored.
 */
package app.ui.handlers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.LocationSource;

/** Listener que reacciona a la posicion del usuario y mueve el mapa a ella */
public class ParkingLocationListener implements LocationListener {
    public final ParkingAssistantActivity activity;
    public LocationManager locationManager;
    /**
     * Set from outside; while it is null, updates only move the camera.
     */
    public LocationSource.OnLocationChangedListener locationSink;

    public ParkingLocationListener(ParkingAssistantActivity activity, ParkingReminderClickListener listener) {
        this.activity = activity;
        criteria = new Criteria();
        locationManager = (LocationManager) this.activity.context.getSystemService(Context.LOCATION_SERVICE);

        //cosas del gps
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(true);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(true);
    }

    public String providerName;
    public final Criteria criteria;

    @Override
    public void onLocationChanged(Location location) {
        if (locationSink != null) {
            // Feeds the location to the map's location source first.
            locationSink.onLocationChanged(location);
        }

        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // activity.map must already be set when the first update arrives; the camera moves without
        // changing zoom.
        activity.map.animateCamera(CameraUpdateFactory.newLatLng(currentLocation));
    }

    /**
     * Provider status, enable and disable events need no handling here, so these bodies are empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
