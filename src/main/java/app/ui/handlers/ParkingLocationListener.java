package app.ui.handlers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;
import com.google.android.gms.maps.model.LatLng;

import d.f.a.b.j.o.c_2;
import d.f.a.b.j.v;

/** Listener que reacciona a la posicion del usuario y mueve el mapa a ella */
public class ParkingLocationListener implements LocationListener {
    /**
     * Centres the parking map on each location update.
     */
    public final ParkingAssistantActivity activity;
    public LocationManager locationManager;
    public v locationSink;

    public ParkingLocationListener(ParkingAssistantActivity activity, ParkingReminderClickListener listener) {
        this.activity = activity;
        // Criteria asks for fine accuracy at low power, with altitude, bearing and speed, and
        // allows cost.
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
            try {
                // Feeds the location to the map's location source first; a RemoteException is
                // rethrown unchecked.
                locationSink.a.j0(location);
            } catch (RemoteException e) {
                throw new c_2(e);
            }
        }

        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        // Moves the map camera to the new position on every update.
        activity.map.b(d.f.a.b.e.o.h0.b_2.m(currentLocation));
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
}
