/*
 * Walks the toolkit's tools from the app's start through each screen the taps open, checking what
 * they store, show and start. Every screen after the first is built from the intent its
 * predecessor started, taken with StartApp.waitForNextActivity. A child screen's result is passed
 * back by hand with receiveResult, because separately built activities do not deliver results to
 * each other. openToolkitItem is the shared entry point, also used by the loan and mail tests.
 * Platform services such as telephony, location, alarms, notifications and the camera are driven
 * through Robolectric shadows.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideEmergencyPersActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideFormActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideMainActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideWitnessActivity;

import app.dealer.data.AccidentRepository;
import app.dealer.inventory.LocationHelper;
import app.model.Appointment;
import app.model.InvoiceHolder;
import com.ralvolor.dealerapp.pro.logic.recievers.AlarmReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The toolkit's tools from the app's start: roadside assistance (J32), the accident guide (J33),
 * the parking assistant (J34) and the flashlight (J35).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ToolkitJobsTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }


    /** From the start: Downtown's home tiles, the Toolkit tile, then the named toolkit cell. */
    static Intent openToolkitItem(String name) throws Exception {
        StartApp.tapToolkit(StartApp.startToHome(0), name);
        // Returns the intent the cell started rather than a running screen, so each caller builds
        // the activity class it expects from it.
        return StartApp.waitForNextActivity(3000);
    }

    /** A location whose toolkit lists nothing: the Toolkit tab lays out the default items. */
    @Test
    public void emptyToolkitShowsTheDefaultItems() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        // The current location's toolkit is emptied before the tab is shown, so the grid has to
        // fall back to the default item array.
        LocationHelper.getCurrentLocation(main).toolkitItems = new InvoiceHolder[0];
        StartApp.tap(main.getWindow().getDecorView(), "Toolkit");
        GridView grid = (GridView) main.findViewById(R.id.toolKitGridView);
        // The adapter count must equal the length of that array, one cell per default item.
        assertEquals(main.getResources().getStringArray(R.array.default_toolkit_items).length, grid.getAdapter().getCount());
        // isShown and a child count above zero show that the cells were laid out, not only counted
        // by the adapter.
        assertTrue(grid.isShown() && grid.getChildCount() > 0);
    }

    /** J33: an accident with two witnesses, police and fire department is stored and the emailed report names them. */
    @Test
    public void accidentWithTwoWitnessesIsStoredAndReported() throws Exception {
        AccidentGuideMainActivity guide = StartApp.open(AccidentGuideMainActivity.class, openToolkitItem("Roadside Assistance"));
        guide.recordAccidentButton.performClick();
        AccidentGuideRecordActivity record = StartApp.open(AccidentGuideRecordActivity.class, StartApp.waitForNextActivity(3000));
        record.witnessButton.performClick();
        Intent witnessIntent = StartApp.waitForNextActivity(3000);
        AccidentGuideWitnessActivity witnesses = StartApp.open(AccidentGuideWitnessActivity.class, witnessIntent);

        // Each row holds a name, a phone and an address, in the order the form's fields are
        // filled.
        String[][] people = {{"Dana Reyes", "555-0142", "12 Elm St"}, {"Omar Blake", "555-0199", "8 Oak Ave"}};
        for (String[] person : people) {
            witnesses.addButton.performClick();
            Intent formIntent = StartApp.waitForNextActivity(3000);
            AccidentGuideFormActivity form = Robolectric.buildActivity(AccidentGuideFormActivity.class, formIntent).setup().get();
            form.nameField.setText(person[0]);
            form.phoneField.setText(person[1]);
            form.addressField.setText(person[2]);
            form.saveButton.performClick();
            assertTrue(form.isFinishing());
            // The witness form finishes with a result, which is delivered to the witness list by
            // hand; the count of 2 below depends on both results arriving.
            shadowOf(witnesses).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        }
        assertEquals(2, witnesses.witnessListView.getAdapter().getCount());
        // The id the witness screen holds is used to read the witnesses back from the repository.
        // This shows they were stored, not only listed.
        long accidentId = witnesses.accidentId;
        List<Appointment> stored = new AccidentRepository(witnesses).getUnflaggedWitnesses(accidentId);
        assertEquals(2, stored.size());
        // The stored witnesses keep their entry order, with the name kept as title and the address
        // as description.
        assertEquals("Dana Reyes", stored.get(0).title);
        assertEquals("8 Oak Ave", stored.get(1).description);

        // Back from the witnesses hands the accident to the record screen, whose email button sends the report
        witnesses.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The result of Back is delivered to the record screen, whose accidentId must then match
        // the witness screen's.
        shadowOf(record).receiveResult(witnessIntent, shadowOf(witnesses).getResultCode(), shadowOf(witnesses).getResultIntent());
        assertEquals(accidentId, record.accidentId);

        // Emergency personnel: the police and fire department sections, tapped where they show, open their forms
        record.emergencyButton.performClick();
        Intent emergencyIntent = StartApp.waitForNextActivity(3000);
        AccidentGuideEmergencyPersActivity emergency = StartApp.open(AccidentGuideEmergencyPersActivity.class, emergencyIntent);
        // The police fields are typed in the order of this id array: department, officer name,
        // badge number and report number.
        fillSection(emergency, emergency.policeLayout, new int[] {R.id.accidentGuideFormPoliceDept, R.id.accidentGuideFormOfficerName,
                R.id.accidentGuideFormBadgeNum, R.id.accidentGuideFormReportNum}, "Central Precinct", "Lt. Ruiz", "4471", "R-2024-118");
        fillSection(emergency, emergency.fireLayout, new int[] {R.id.accidentGuideFormFireDept, R.id.accidentGuideFormFireDeptPhone},
                "Station 9", "555-0911");
        // The fire department name appears on the emergency screen only once fillSection has
        // delivered the saved form's result.
        assertEquals("Station 9", emergency.fireDeptView.getText().toString());
        emergency.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(record).receiveResult(emergencyIntent, shadowOf(emergency).getResultCode(), shadowOf(emergency).getResultIntent());
        record.emailButton.performClick();
        Intent chooser = StartApp.waitForNextActivity(3000);
        // The report goes out through a chooser, so the send intent with its subject and text is
        // the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Accident Report", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String report = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.contains("Name: Dana Reyes") && report.contains("Name: Omar Blake"));
        assertTrue(report, report.contains("555-0199"));
        // The trailing newline checks that each value ends its own line in the report text.
        assertTrue(report, report.contains("Officer Name: Lt. Ruiz\n") && report.contains("Report Number: R-2024-118\n"));
        assertTrue(report, report.contains("Station 9"));
    }

    /** Taps the section of the emergency screen where it shows, types the form's fields and saves it. */
    static void fillSection(AccidentGuideEmergencyPersActivity screen, View section, int[] fields, String... values) throws InterruptedException {
        StartApp.touch(section);
        Intent formIntent = StartApp.waitForNextActivity(3000);
        AccidentGuideFormActivity form = StartApp.open(AccidentGuideFormActivity.class, formIntent);
        // Values pair with fields by index. Fewer values than fields throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
        form.saveButton.performClick();
        // Delivering the saved form's result is what fills the emergency screen's fields, such as
        // the fire department name.
        shadowOf(screen).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** J32: the accident guide's roadside button lists the location's number; a tap dials it. */
    @Test
    public void roadsideRowDialsItsNumber() throws Exception {
        AccidentGuideMainActivity guide = StartApp.open(AccidentGuideMainActivity.class, openToolkitItem("Roadside Assistance"));
        guide.roadsideAssistanceButton.performClick();
        RoadsideAssistanceActivity roadside = StartApp.open(RoadsideAssistanceActivity.class, StartApp.waitForNextActivity(3000));
        // Telephony and CALL_PHONE are set up before the tap, so the row's dial can go out as
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ListView list = roadside.listView;
        // Only the current location's single roadside entry is listed.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, and that row is used for both the
        // text check and the click.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ralvolor Roadside Downtown", ((TextView) row.findViewById(R.id.roadsideAssistanceMake)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent call = StartApp.waitForNextActivity(3000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8005550101", call.getDataString());
    }

    /**
     * J34: a meter time and a reminder set the alarm that many minutes before the meter runs out;
     * the alarm's notification, tapped, opens the parking assistant.
     */
    @Test
    public void meterTimeSetsReminderAlarm() throws Exception {
        ParkingAssistantActivity parking = StartApp.open(ParkingAssistantActivity.class, openToolkitItem("Parking Assistant"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.7990);
        here.setLongitude(-89.6440);
        here.setTime(System.currentTimeMillis());
        // simulateLocation feeds the fix to the location manager's listeners, and the idle that
        // follows lets the map move to it.
        shadowOf((LocationManager) parking.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // The map follows the parked car's position
        assertEquals(39.7990, parking.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-89.6440, parking.map.getMyLocation().getLongitude(), 1e-6);

        parking.meterButton.performClick();
        TimePickerDialog meter = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The 1 hour 30 minutes on the picker is taken as meter time counted from now, 90 minutes
        // in all.
        meter.updateTime(1, 30);
        // The clock is read just before OK, so the alarm's trigger time can be checked against it.
        long before = System.currentTimeMillis();
        meter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(parking.statusText.getText().toString(), parking.statusText.getText().toString().startsWith("Meter expires at"));
        assertTrue(parking.actionButton.isEnabled());

        parking.actionButton.performClick();
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's spinner is found by type with CustomScreenJobTest.views, which collects
        // matching views under the decor view.
        Spinner spinner = (Spinner) CustomScreenJobTest.views(reminder.getWindow().getDecorView(), Spinner.class, new ArrayList<View>()).get(0);
        // Spinner index 1 is the 10-minute reminder, as the button's label below confirms.
        spinner.setSelection(1);
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reminder 10 min before", parking.actionButton.getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) parking.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm fires 10 minutes before a 90-minute meter runs out: before + (90 − 10) ×
        // 60,000 ms. The one-minute tolerance covers the time between reading the clock and the
        // tap.
        long expected = before + 80 * 60 * 1000L;
        assertTrue(alarm.triggerAtTime + " vs " + expected, Math.abs(alarm.triggerAtTime - expected) < 60 * 1000L);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Your parking meter expires in 10 minutes", fired.getStringExtra("alarm_message"));

        // Sending the alarm's PendingIntent runs AlarmReceiver, which is expected to post
        // notification 1 with the alarm message as its ticker.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminded = shadowOf((NotificationManager) parking.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Your parking meter expires in 10 minutes", reminded.tickerText.toString());
        // Sending the notification's content intent must start the parking assistant again.
        reminded.contentIntent.send();
        assertEquals(ParkingAssistantActivity.class.getName(), StartApp.waitForNextActivity(3000).getComponent().getClassName());
    }

    /**
     * J35: the flashlight opens the camera with the torch on and the screen at full brightness;
     * leaving it releases the camera and coming back turns the torch on again.
     */
    @Test
    public void flashlightTurnsTorchOn() throws Exception {
        FlashlightActivity light = StartApp.open(FlashlightActivity.class, openToolkitItem("Flashlight"));
        assertNotNull(light.camera);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, light.camera.getParameters().getFlashMode());
        // A screen brightness of 1f is the window's full-brightness setting.
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
        // The instance is kept because onResume opens a camera into light.camera again.
        Camera camera = light.camera;
        light.onPause();
        // onPause must release the camera, and the shadow records whether release was called.
        assertTrue(shadowOf(camera).isReleased());
        light.onResume();
        assertNotNull(light.camera);
        // The torch is set again on the camera opened in onResume; it is not carried over from the
        // released one.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, light.camera.getParameters().getFlashMode());
    }
}
