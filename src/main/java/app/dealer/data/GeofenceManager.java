package app.dealer.data;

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
import com.google.android.gms.internal.location.zzbh;
import com.google.android.gms.location.GeofencingRequest;

import d.e.a2.c.d1;
import d.f.a.b.i.c_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.dealer.inventory.AppUtils;
import app.model.GeofencePreferences;
import app.storage.db.GeoMessageDatabase;

/**
 * Registers geofences for dated-out-free push messages at the current location filter, or removes
 * the listed ones.
 */
public class GeofenceManager implements d.f.a.b.e.k.o, d.f.a.b.e.k.p {
    public Context context;
    public String filterKey;
    public List<String> pendingGeofences;
    public d.f.a.b.e.k.q geofenceClient;
    public boolean hasLocationPermission;
    public ArrayList<PushMessage> pushMessages;

    @Override
    public void k(int cause) {
    }

    @Override
    public void M(ConnectionResult result) {
    }

    /**
     * Removal mode: hasLocationPermission stays false, so on connect the given ids are removed.
     */
    public GeofenceManager(Context context, List<String> geofences) {
        this.context = context;
        this.pendingGeofences = geofences;
        this.hasLocationPermission = false;
        this.pushMessages = AppUtils.loadPushMessages(context);
        d.f.a.b.e.k.n clientBuilder = new d.f.a.b.e.k.n(context);
        clientBuilder.a(c_2.c);
        clientBuilder.b(this);
        clientBuilder.c(this);
        this.geofenceClient = clientBuilder.d();
        this.geofenceClient.d();
    }

    public GeofenceManager(Context context, String filterKey) {
        // Registration mode only runs when the permission check is nonzero and the API level is 23
        // or higher; otherwise no client is built and every field stays unset.
        if (b.i.b.e_2.a(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && Build.VERSION.SDK_INT >= 23) {
            this.context = context;
            this.filterKey = filterKey;
            this.hasLocationPermission = true;
            this.pushMessages = AppUtils.loadPushMessages(context);
            d.f.a.b.e.k.n clientBuilder = new d.f.a.b.e.k.n(context);
            clientBuilder.a(c_2.c);
            clientBuilder.b(this);
            clientBuilder.c(this);
            this.geofenceClient = clientBuilder.d();
            this.geofenceClient.d();
        }
    }

    @Override
    public void n(Bundle connectionHint) {
        if (this.hasLocationPermission) {
            String currentFilter = this.filterKey;
            GeofencePreferences geofencePreferences = new GeofencePreferences(this.context);
            List mGeofenceList = new ArrayList();
            boolean isPlayServicesAvailable = false;
            // A result of 0 means Play services are available; without them nothing is registered.
            if (d.f.a.b.e.g.h(this.context) == 0) {
                Log.d("Geofence Detection", this.context.getString(R.string.play_services_available));
                isPlayServicesAvailable = true;
            }
            if (isPlayServicesAvailable) {
                String locationId;
                int i;
                if (this.pushMessages != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat(this.context.getString(R.string.push_message_date_format));
                    Date curDate = new Date();
                    Calendar current = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    // drop dated messages whose date has passed
                    for (i = 0; i < this.pushMessages.size(); i++) {
                        try {
                            Date date = sdf.parse(((PushMessage) this.pushMessages.get(i)).date);
                            cal.setTime(date);
                            // Field 6 is DAY_OF_YEAR. The expiry kept in cal is never used;
                            // deletion compares against the message date itself.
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
                    // Reloaded so the deleted messages are no longer in the list.
                    this.pushMessages = AppUtils.loadPushMessages(this.context);
                }
                if (this.pushMessages != null) {
                    List<String> noMatchGeos = new ArrayList();
                    GeoMessageDatabase geoDbMessage = new GeoMessageDatabase(this.context);
                    for (i = 0; i < this.pushMessages.size(); i++) {
                        locationId = ((PushMessage) this.pushMessages.get(i)).messageId;
                        // Any message without a row in geoMessages has its geofence removed by id.
                        Cursor cursor = geoDbMessage.getWritableDatabase().rawQuery("SELECT * from geoMessages WHERE messageId = ?", new String[]{String.valueOf(locationId)});
                        boolean isStored = cursor.getCount() > 0;
                        cursor.close();
                        if (!isStored) {
                            noMatchGeos.add(((PushMessage) this.pushMessages.get(i)).messageId);
                        }
                    }
                    if (noMatchGeos.size() > 0) {
                        c_2.e.a(this.geofenceClient, noMatchGeos);
                    }
                }
                if (this.pushMessages != null) {
                    for (int j = 0; j < this.pushMessages.size(); j++) {
                        // Only undated messages are registered, and only when the current filter
                        // appears in their comma-separated locationIds.
                        if (((PushMessage) this.pushMessages.get(j)).date.length() == 0) {
                            String[] split = ((PushMessage) this.pushMessages.get(j)).locationIds.split(",");
                            boolean isInFilter = false;
                            for (int i2 = 0; i2 < split.length; i2++) {
                                if (currentFilter.equals(split[i2])) {
                                    isInFilter = true;
                                    break;
                                }
                            }
                            if (isInFilter) {
                                locationId = ((PushMessage) this.pushMessages.get(j)).messageId;
                                double lat = Double.parseDouble(((PushMessage) this.pushMessages.get(j)).latitude);
                                double lng = Double.parseDouble(((PushMessage) this.pushMessages.get(j)).longitude);
                                float radius = Float.parseFloat(((PushMessage) this.pushMessages.get(j)).radius);
                                SharedPreferences.Editor editor = geofencePreferences.sharedPreferences.edit();
                                editor.putFloat(geofencePreferences.getGeofenceFieldKey(locationId, "com.example.android.geofence.KEY_LATITUDE"), (float) lat);
                                editor.putFloat(geofencePreferences.getGeofenceFieldKey(locationId, "com.example.android.geofence.KEY_LONGITUDE"), (float) lng);
                                // A radius of zero or less is stored and used as 0.1 metres,
                                // because a geofence needs a positive radius.
                                editor.putFloat(geofencePreferences.getGeofenceFieldKey(locationId, "com.example.android.geofence.KEY_RADIUS"), radius > 0.0f ? radius : 0.1f);
                                // -1 means the geofence never expires; transition type 1 is enter.
                                editor.putLong(geofencePreferences.getGeofenceFieldKey(locationId, "com.example.android.geofence.KEY_EXPIRATION_DURATION"), -1L);
                                editor.putInt(geofencePreferences.getGeofenceFieldKey(locationId, "com.example.android.geofence.KEY_TRANSITION_TYPE"), 1);
                                editor.commit();
                                if (!(radius > 0.0f)) {
                                    radius = 0.1f;
                                }
                                if (locationId == null) {
                                    throw new IllegalArgumentException("Request ID not set.");
                                }
                                mGeofenceList.add(new zzbh(locationId, 1, (short) 1, lat, lng, radius, -1L, 0, -1));
                            }
                        }
                    }
                    try {
                        if (mGeofenceList.size() > 0) {
                            Intent mGeoIntent = new Intent(this.context, GeofenceTransitionsIntentService.class);
                            // 134217728 is FLAG_UPDATE_CURRENT, so an existing pending intent gets
                            // the new extras.
                            PendingIntent geofencePendingIntent = PendingIntent.getService(this.context, 0, mGeoIntent, 134217728);
                            d.f.a.b.e.k.q client = this.geofenceClient;
                            GeofencingRequest request = buildGeofencingRequest(mGeofenceList);
                            client.f(new d.f.a.b.h.e.d_2(client, request, geofencePendingIntent));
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
        // Reached only in removal mode; an empty list skips the call.
        List<String> vinList = this.pendingGeofences;
        if (vinList.size() > 0) {
            c_2.e.a(this.geofenceClient, vinList);
        }
    }

    public final GeofencingRequest buildGeofencingRequest(List<d.f.a.b.i.a_2> geofenceList) {
        List arrayList = new ArrayList();
        if (!geofenceList.isEmpty()) {
            for (d.f.a.b.i.a_2 geofence : geofenceList) {
                if (geofence != null) {
                    d1.l(geofence, "geofence can't be null.");
                    d1.d(geofence instanceof zzbh, "Geofence must be created using Geofence.Builder.");
                    arrayList.add((zzbh) geofence);
                }
            }
        }
        // Throws when the list holds no non-null geofences; the caller only calls with a non-empty
        // list.
        d1.d(!arrayList.isEmpty(), "No geofence has been added to this request.");
        // Initial trigger 1 fires on enter when the device is already inside.
        return new GeofencingRequest(arrayList, 1, "");
    }
}
