/*
 * Lets the user record when a parking meter runs out and get an alarm before it does, next to a
 * map that follows their position. The meter's end time is read as epoch millis from meterTime in
 * the ParkingAssistant preferences. setMeterTimeMillis starts the countdown and enables the
 * reminder button. The map gets positions through this activity acting as its LocationSource, with
 * ParkingLocationListener receiving LocationManager updates once permission is granted. The static
 * helpers take the activity as an argument and work on its fields.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.recievers.AlarmReceiver;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.data.MeterCountdownTimer;
import app.dealer.data.TimeDisplayDialog;
import app.ui.handlers.ParkingLocationListener;
import app.ui.handlers.ParkingMeterClickListener;
import app.ui.handlers.ParkingReminderButtonListener;
import app.ui.handlers.ParkingReminderClickListener;
import app.ui.handlers.ParkingTimeSetListener;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Parking assistant: a map that follows the user's position, a meter countdown set with a time
 * picker (hours and minutes from now) and a reminder alarm some minutes before the meter runs out.
 */
public class ParkingAssistantActivity extends AppCompatActivity implements OnMapReadyCallback, LocationSource {

    public Context context;
    public GoogleMap map;
    public Calendar meterCalendar;
    public int meterHour;
    public int meterMinute;
    /**
     * Seconds left on the meter when the countdown last started, truncated from milliseconds.
     */
    public int remainingTime;
    /**
     * Minutes before expiry for the reminder: 0 means at expiry itself, and the dialog offers 5,
     * 10, 15 or 20.
     */
    public int reminderMinutes;
    public SharedPreferences prefs;
    /**
     * One editor kept for the activity's life; scheduleReminder commits through it.
     */
    public SharedPreferences.Editor prefsEditor;
    public TextView statusText;
    // Shown in statusText when the meter runs out
    public String statusHtml = "<b>Meter expired</b>";
    public Button meterButton;
    public Button actionButton;
    public MeterCountdownTimer countdownTimer;
    public ParkingLocationListener locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_parking_assistant_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Parking Assistant");
        AppUtils.setupActionBar(this, true, getString(R.string.parking_assistant));

        prefs = getSharedPreferences("ParkingAssistant", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        reminderMinutes = prefs.getInt("reminderMinutes", 0);

        statusText = (TextView) findViewById(R.id.parkingStatusText);
        meterButton = (Button) findViewById(R.id.parkingMeterButton);
        actionButton = (Button) findViewById(R.id.parkingReminderButton);
        meterButton.setOnClickListener(new ParkingMeterClickListener(this));
        actionButton.setOnClickListener(new ParkingReminderButtonListener(this));
        actionButton.setText(buildActionText());
        // Stays disabled until setMeterTimeMillis starts a countdown.
        actionButton.setEnabled(false);

        // A meter still running from an earlier visit keeps counting
        long meterTime = prefs.getLong("meterTime", 0);
        // An unset value reads as 0 and is skipped, as is a time already past. E.g. a stored end
        // ten minutes ahead restarts a ten-minute countdown. meterCalendar is what
        // scheduleReminder times the alarm from.
        if (meterTime > System.currentTimeMillis()) {
            meterCalendar = Calendar.getInstance();
            meterCalendar.setTimeInMillis(meterTime);
            setMeterTimeMillis(meterTime - System.currentTimeMillis());
        } else {
            statusText.setText("Set the time on your parking meter");
        }

        // Created before the map is requested, since startLocationUpdates and activate both use
        // it.
        locationListener = new ParkingLocationListener(this, null);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.parkingMapContainer);
        // After recreation the fragment manager already holds the map fragment, so it is reused
        // instead of a second one being added.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.parkingMapContainer, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.moveCamera(CameraUpdateFactory.zoomTo(16.0f));
        // Makes the map call activate and deactivate on this activity to get its position.
        map.setLocationSource(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            startLocationUpdates();
        } else {
            // Request code 2 is the one onRequestPermissionsResult checks; a denial leaves
            // location off.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // map is checked so the calls below never run on a null map.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && map != null) {
            map.setMyLocationEnabled(true);
            startLocationUpdates();
        }
    }

    public final void startLocationUpdates() {
        try {
            LocationManager locationManager = locationListener.locationManager;
            // Asks for the best enabled provider matching the listener's criteria, falling back to
            // GPS when none is.
            String provider = locationManager.getBestProvider(locationListener.criteria, true);
            if (provider == null) {
                provider = LocationManager.GPS_PROVIDER;
            }
            locationListener.providerName = provider;
            // Any last known location is passed on at once, so the listener has a position before
            // the first update arrives.
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                locationListener.onLocationChanged(last);
            }
            // Updates use a 5000 ms minimum interval and a 5 m minimum distance.
            locationManager.requestLocationUpdates(provider, 5000, 5, locationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map's listener is stored on the location listener; deactivate clears it when the map
        // no longer wants positions.
        locationListener.locationSink = listener;
    }

    @Override
    public void deactivate() {
        locationListener.locationSink = null;
    }

    /**
     * Starts the meter countdown for the given time left.
     */
    public void setMeterTimeMillis(long millis) {
        // A previous countdown is cancelled so only one timer drives the buttons.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Whole seconds, e.g. 90500 ms gives 90.
        remainingTime = (int) (millis / 1000);
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        // Shows the clock time of expiry in the locale's short time format, e.g. an hour from now
        // for 3600000 ms.
        statusText.setText("Meter expires at " + timeFormat.format(System.currentTimeMillis() + millis));
        actionButton.setEnabled(true);
        actionButton.setAlpha(1.0f);
        // Ticks once a second over the full time left.
        countdownTimer = new MeterCountdownTimer(this, millis, 1000, meterButton, actionButton);
        countdownTimer.start();
    }

    /**
     * Text of the reminder button.
     */
    public String buildActionText() {
        // E.g. 10 gives "Reminder 10 min before"; 0 or less falls back to "Set Reminder".
        if (reminderMinutes > 0) {
            return "Reminder " + reminderMinutes + " min before";
        }
        return "Set Reminder";
    }

    /**
     * Opens the meter time picker: hours and minutes from now.
     */
    public static void showMeterDialog(ParkingAssistantActivity activity) {
        AnalyticsTracker.trackEvent(activity.context, "Parking Assistant", "parking_assistant", "button_press", "set_meter_time", "");
        // Starts at 1 hour 0 minutes, matching the title set below.
        TimeDisplayDialog dialog = new TimeDisplayDialog(activity, new ParkingTimeSetListener(activity), 1, 0, true);
        dialog.setTitle("1h 0m");
        dialog.show();
    }

    /**
     * Opens the choice of how many minutes before the meter runs out to be reminded.
     */
    public static void showReminderDialog(ParkingAssistantActivity activity) {
        Spinner spinner = new Spinner(activity);
        ArrayAdapter<String> minutes = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"5 minutes", "10 minutes", "15 minutes", "20 minutes"});
        spinner.setAdapter(minutes);
        // Choices are 5 minutes apart, so index = minutes / 5 - 1, and 15 gives index 2. Outside
        // 5–20 the first entry stays selected; a value such as 7 also maps to index 0.
        if (activity.reminderMinutes >= 5 && activity.reminderMinutes <= 20) {
            spinner.setSelection(activity.reminderMinutes / 5 - 1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Remind me before the meter expires");
        builder.setView(spinner);
        builder.setPositiveButton("Set", new ParkingReminderClickListener(activity, spinner));
        // Cancel leaves reminderMinutes and any alarm as they were.
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Sets the alarm (AlarmReceiver, extra alarm_message) reminderMinutes before the meter time.
     */
    public static void scheduleReminder(ParkingAssistantActivity activity) {
        // The choice is saved and shown on the button even when there is no meter to time an alarm
        // from.
        activity.prefsEditor.putInt("reminderMinutes", activity.reminderMinutes);
        activity.prefsEditor.commit();
        activity.actionButton.setText(activity.buildActionText());
        if (activity.meterCalendar == null) {
            return;
        }
        // E.g. a meter ending at 14:00 with 10 minutes gives 13:50; with 0 the alarm falls at
        // expiry and the expired message is used.
        long triggerAt = activity.meterCalendar.getTimeInMillis() - activity.reminderMinutes * 60 * 1000L;
        String message;
        if (activity.reminderMinutes > 0) {
            message = "Your parking meter expires in " + activity.reminderMinutes + " minutes";
        } else {
            message = "Your parking meter has expired";
        }
        Intent intent = new Intent(activity.context, AlarmReceiver.class);
        intent.putExtra("alarm_message", message);
        // FLAG_UPDATE_CURRENT replaces the message extra of an existing matching PendingIntent;
        // FLAG_IMMUTABLE exists from API 23 and newer Android versions require a mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 and the same target always give the same PendingIntent, since extras are
        // ignored when matching, so the cancel below removes the alarm set last time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) activity.context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // A trigger time already past sets no alarm, but the old one has still been cancelled.
        if (triggerAt > System.currentTimeMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and the location updates so neither keeps running after the screen
        // is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (locationListener != null) {
            locationListener.locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
