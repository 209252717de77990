/*
 * Registers and removes geofences through Google Play services location APIs. One constructor
 * takes a list of request ids and removes those geofences once the client connects. The other
 * works only when fine location is granted on API 23 or later, and registers geofences for stored
 * push messages listed under a location filter. Both build a GoogleApiClient and call connect; all
 * work happens in onConnected, where hasLocationPermission picks the mode. Registration first
 * deletes dated messages past their date from GeoMessageDatabase, then removes geofences for
 * messages no longer stored, then adds enter-triggered geofences handled by
 * GeofenceTransitionsIntentService.
 */
package app.dealer.data;

import android.content.pm.PackageManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ralvolor.dealerapp.GeofenceTransitionsIntentService;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.analytics.AppUtils;
import app.model.GeofencePreferences;
import app.storage.db.GeoMessageDatabase;

public class GeofenceManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public Context context;
    /**
     * Location id that a message must list in its comma-separated locationIds to be registered.
     */
    public String filterKey;
    /**
     * Request ids to remove; read only when hasLocationPermission is false.
     */
    public List<String> pendingGeofences;
    public GoogleApiClient geofenceClient;
    /**
     * Picks the work in onConnected: true registers geofences, false removes pendingGeofences.
     */
    public boolean hasLocationPermission;
    /**
     * Messages loaded at construction and loaded again after past-date messages are deleted.
     */
    public ArrayList<PushMessage> pushMessages;

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Empty, so after a failed connection onConnected never runs and no geofence is added or
     * removed.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Removal mode: hasLocationPermission stays false, so onConnected removes the given ids.
     */
    public GeofenceManager(Context context, List<String> geofences) {
        this.context = context;
        this.pendingGeofences = geofences;
        this.hasLocationPermission = false;
        this.pushMessages = AppUtils.loadPushMessages(context);
        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(context);
        clientBuilder.addApi(LocationServices.API);
        clientBuilder.addConnectionCallbacks(this);
        clientBuilder.addOnConnectionFailedListener(this);
        this.geofenceClient = clientBuilder.build();
        this.geofenceClient.connect();
    }

    public GeofenceManager(Context context, String filterKey) {
        // Registration mode only runs when fine location is granted and the API level is 23 or
        // higher; otherwise no client is built and every field stays unset.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
            this.context = context;
            this.filterKey = filterKey;
            this.hasLocationPermission = true;
            this.pushMessages = AppUtils.loadPushMessages(context);
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(context);
            clientBuilder.addApi(LocationServices.API);
            clientBuilder.addConnectionCallbacks(this);
            clientBuilder.addOnConnectionFailedListener(this);
            this.geofenceClient = clientBuilder.build();
            this.geofenceClient.connect();
        }
    }

    /**
     * Called by the client once connected, and runs the mode chosen at construction. In
     * registration mode, nothing is deleted, removed or added unless Play services report success.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (this.hasLocationPermission) {
            String currentFilter = this.filterKey;
            GeofencePreferences geofencePreferences = new GeofencePreferences(this.context);
            List mGeofenceList = new ArrayList();
            boolean isPlayServicesAvailable = false;
            // 0 is ConnectionResult.SUCCESS; any other status skips all registration work.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == 0) {
                Log.d("Geofence Detection", this.context.getString(R.string.play_services_available));
                isPlayServicesAvailable = true;
            }
            if (isPlayServicesAvailable) {
                String locationId;
                int i;
                if (this.pushMessages != null) {
                    // Message dates are parsed with the format from the push_message_date_format
                    // resource. A date that fails to parse is printed, and that message is kept.
                    SimpleDateFormat sdf = new SimpleDateFormat(this.context.getString(R.string.push_message_date_format));
                    Date curDate = new Date();
                    Calendar current = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    // drop dated messages whose date has passed
                    for (i = 0; i < this.pushMessages.size(); i++) {
                        try {
                            Date date = sdf.parse(((PushMessage) this.pushMessages.get(i)).date);
                            cal.setTime(date);
                            // Field 6 is Calendar.DAY_OF_YEAR, so cal moves durationDays days past
                            // the message date. For example, a date with durationDays 3 becomes
                            // three days later.
                            cal.add(6, Integer.parseInt(((PushMessage) this.pushMessages.get(i)).durationDays));
                            if (current.getTime().after(date)) {
                                new GeoMessageDatabase(this.context).deleteMessage(((PushMessage) this.pushMessages.get(i)).messageId);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e2) {
                            e2.printStackTrace();
                        }
                    }
                    // Loaded again so the passes below work only on messages that survived the
                    // deletions.
                    this.pushMessages = AppUtils.loadPushMessages(this.context);
                }
                if (this.pushMessages != null) {
                    // Ids of loaded messages that have no row in geoMessages; their geofences are
                    // removed in one call.
                    List<String> noMatchGeos = new ArrayList();
                    GeoMessageDatabase geoDbMessage = new GeoMessageDatabase(this.context);
                    for (i = 0; i < this.pushMessages.size(); i++) {
                        locationId = this.pushMessages.get(i).messageId;
                        // Parameterized lookup by messageId. The cursor is closed right after
                        // counting, so none stays open across iterations.
                        Cursor cursor = geoDbMessage.getWritableDatabase().rawQuery("SELECT * from geoMessages WHERE messageId = ?", new String[]{String.valueOf(locationId)});
                        boolean isStored = cursor.getCount() > 0;
                        cursor.close();
                        if (!isStored) {
                            noMatchGeos.add(this.pushMessages.get(i).messageId);
                        }
                    }
                    if (noMatchGeos.size() > 0) {
                        LocationServices.GeofencingApi.removeGeofences(this.geofenceClient, noMatchGeos);
                    }
                }
                if (this.pushMessages != null) {
                    for (int j = 0; j < this.pushMessages.size(); j++) {
                        // Only messages with an empty date become geofences here.
                        if (this.pushMessages.get(j).date.length() == 0) {
                            // For example, locationIds "3,7,9" with filterKey "7" matches. The
                            // comparison is exact, so an entry of " 7" with a leading space would
                            // not match.
                            String[] split = this.pushMessages.get(j).locationIds.split(",");
                            boolean isInFilter = false;
                            for (int i2 = 0; i2 < split.length; i2++) {
                                if (currentFilter.equals(split[i2])) {
                                    isInFilter = true;
                                    break;
                                }
                            }
                            if (isInFilter) {
                                locationId = this.pushMessages.get(j).messageId;
                                // Coordinates and radius arrive as strings and are parsed here.
                                double lat = Double.parseDouble(this.pushMessages.get(j).latitude);
                                double lng = Double.parseDouble(this.pushMessages.get(j).longitude);
                                float radius = Float.parseFloat(this.pushMessages.get(j).radius);
                                // The same geofence parameters are saved to SharedPreferences
                                // under per-id keys built by GeofencePreferences; commit writes
                                // them synchronously.
                                SharedPreferences.Editor editor = geofencePreferences.prefs.edit();
                                editor.putFloat(geofencePreferences.geofenceKey(locationId, "com.example.android.geofence.KEY_LATITUDE"), (float) lat);
                                editor.putFloat(geofencePreferences.geofenceKey(locationId, "com.example.android.geofence.KEY_LONGITUDE"), (float) lng);
                                // A radius of zero or below, e.g. "0", is stored as 0.1, and the
                                // same substitution is applied before building the region.
                                editor.putFloat(geofencePreferences.geofenceKey(locationId, "com.example.android.geofence.KEY_RADIUS"), radius > 0.0f ? radius : 0.1f);
                                // -1 is Geofence.NEVER_EXPIRE and transition 1 is
                                // GEOFENCE_TRANSITION_ENTER, the same values given to the
                                // Geofence.Builder below.
                                editor.putLong(geofencePreferences.geofenceKey(locationId, "com.example.android.geofence.KEY_EXPIRATION_DURATION"), -1L);
                                editor.putInt(geofencePreferences.geofenceKey(locationId, "com.example.android.geofence.KEY_TRANSITION_TYPE"), 1);
                                editor.commit();
                                if (!(radius > 0.0f)) {
                                    radius = 0.1f;
                                }
                                // Geofence.Builder needs a request id, so a null messageId ends
                                // onConnected with this exception.
                                if (locationId == null) {
                                    throw new IllegalArgumentException("Request ID not set.");
                                }
                                mGeofenceList.add(new Geofence.Builder().setRequestId(locationId).setTransitionTypes(1).setCircularRegion(lat, lng, radius).setExpirationDuration(-1L).build());
                            }
                        }
                    }
                    try {
                        // No request is sent when no message matched the filter.
                        if (mGeofenceList.size() > 0) {
                            Intent mGeoIntent = new Intent(this.context, GeofenceTransitionsIntentService.class);
                            // FLAG_UPDATE_CURRENT gives an existing pending intent the new extras.
                            PendingIntent geofencePendingIntent = PendingIntent.getService(this.context, 0, mGeoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            GoogleApiClient client = this.geofenceClient;
                            GeofencingRequest request = buildGeofencingRequest(mGeofenceList);
                            LocationServices.GeofencingApi.addGeofences(client, request, geofencePendingIntent);
                        }
                    } catch (UnsupportedOperationException unsupportedOperationException) {
                        unsupportedOperationException.printStackTrace();
                    } catch (SecurityException se) {
                        se.printStackTrace();
                    }
                }
            }
            return;
        }
        // Removal mode: the ids given to the first constructor are removed; an empty list sends no
        // request.
        List<String> vinList = this.pendingGeofences;
        if (vinList.size() > 0) {
            LocationServices.GeofencingApi.removeGeofences(this.geofenceClient, vinList);
        }
    }

    /**
     * Initial trigger 1 is INITIAL_TRIGGER_ENTER, so a device already inside a region gets an
     * enter event right after registration.
     */
    public final GeofencingRequest buildGeofencingRequest(List<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(1);
        builder.addGeofences(geofenceList);
        return builder.build();
    }
}
