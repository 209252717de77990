package com.ralvolor.dealerapp.pro.ui.pelritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.DropOffJobsTest;
import com.ralvolor.dealerapp.pro.ui.Notes;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesActivity;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesDetailActivity;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesJobTest;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.db.VehicleDataSource;
import standin.StandInMessages;

/**
 * J19: the schedule-service wizard from the home tile: vehicle and profile (step 1), service
 * types (step 2), date and time (step 3), the summary with notes, and the request the dealer
 * receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ServiceJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one begins from the host state StartApp.prepareHost sets
        // up and not from what an earlier test left behind.
        StartApp.prepareHost();
    }

    /**
     * userWithVehicle's default 2019 Ford F-150 (server id 4101), and a second, not default Ford
     * stored from a copy of it.
     */
    public static void userWithTwoVehicles(String name, String year, String model) {
        // The second vehicle starts from the row userWithVehicle stored, so it keeps every field
        // not overwritten below, including VIN, odometer and server id 4101, and differs only in
        // name, year, model and the default flag.
        Vehicle second = userWithVehicle(4101, 0);
        second.name = name;
        second.year = year;
        second.model = model;
        // The flag is the text "false", the counterpart of the "true" that userWithVehicle stores
        // for the default vehicle.
        second.isDefault = "false";
        VehicleDataSource db = new VehicleDataSource(RuntimeEnvironment.getApplication());
        db.open();
        // Stored as a second row, so the garage holds the default F-150 first and this vehicle
        // after it.
        db.createVehicle(second);
    }

    /** The profile the user saved earlier and a vehicle of their garage (server id vehicleId). */
    public static Vehicle userWithVehicle(long vehicleId, long dropOffId) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the profile is in place before any activity reads it; a
        // test can overwrite single keys afterwards, as requestTheInboxRefusesIsNotConfirmed does
        // with the email.
        app.getSharedPreferences("UserData", 0).edit().putString("firstName", "Dana").putString("lastName", "Reyes")
                .putString("email", "dana.reyes@example.com").putString("phone", "555-0142").commit();
        Vehicle vehicle = new Vehicle();
        vehicle.name = "My F-150";
        vehicle.year = "2019";
        vehicle.make = "Ford";
        vehicle.model = "F-150";
        vehicle.vin = "1FTEW1EP5KFA00001";
        vehicle.odometer = "23456";
        vehicle.aCode = "A1";
        vehicle.entryType = "manualEntry";
        vehicle.isDefault = "true";
        vehicle.vehicleId = vehicleId;
        vehicle.dropOffId = dropOffId;
        vehicle.dropOffStatus = "";
        VehicleDataSource db = new VehicleDataSource(app);
        db.open();
        // Returns what createVehicle gives back, which userWithTwoVehicles then edits and stores
        // again.
        return db.createVehicle(vehicle);
    }

    /**
     * Steps 2 and 3 and the summary as the user goes through them: checks the named services,
     * picks a specific date and time, writes a note, and sends. Returns the summary.
     */
    public static SchedulePelriTixSummary wizardToSummary(SchedulePelriTixStep2 step2, String[] services, String note) throws Exception {
        // Step 2 gets its adapter only after it opens, so the rows are looked up once the adapter
        // exists; layout(list) then makes the RecyclerView build its row views so findShown can
        // find them by text.
        StartApp.waitUntil(10000, () -> step2.adapter != null);
        RecyclerView list = step2.serviceListView;
        StartApp.layout(list);
        for (String service : services) {
            View row = StartApp.findShown(list, service);
            assertNotNull(service, row);
            // findShown can return a view nested inside a row, so the loop climbs parents until it
            // reaches the row that is a direct child of the list, where the checkbox is looked up
            // by id.
            while (!(row instanceof ViewGroup) || ((ViewGroup) row).getParent() != list) {
                row = (View) row.getParent();
            }
            ((CheckBox) row.findViewById(R.id.ServiceTypesScheduleListItemCheckbox)).setChecked(true);
        }
        step2.findViewById(R.id.actionbar_next).performClick();
        // Next on step 2 starts step 3, and its intent is opened here so the following lookups run
        // on that activity.
        SchedulePelriTixStep3 step3 = StartApp.open(SchedulePelriTixStep3.class, StartApp.waitForNextActivity(5000));

        ListView options = (ListView) step3.findViewById(R.id.SchedulePelriTix3ListView);
        // Item 2 of step 3's options is clicked, and the looper is idled so the pickers it opens
        // are showing before pickDate and pickTime act on them.
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The month is zero-based, so 9 picks October, and the date field reads 10/16/2026; 9 and
        // 30 show as 9:30 AM.
        StartApp.pickDate(2026, 9, 16);
        StartApp.pickTime(9, 30);
        assertEquals("10/16/2026", ((TextView) step3.findViewById(R.id.SchedulePelriTix3Date)).getText().toString());
        assertEquals("9:30 AM", ((TextView) step3.findViewById(R.id.SchedulePelriTix3Time)).getText().toString());
        step3.findViewById(R.id.actionbar_next).performClick();
        SchedulePelriTixSummary summary = StartApp.open(SchedulePelriTixSummary.class, StartApp.waitForNextActivity(5000));

        ListView rows = summary.listView;
        // The notes entry is the last row of the summary list, so with N rows it is position N -
        // 1.
        int notesRow = rows.getAdapter().getCount() - 1;
        rows.performItemClick(rows.getAdapter().getView(notesRow, null, rows), notesRow, notesRow);
        Notes notes = StartApp.open(Notes.class, StartApp.waitForNextActivity(5000));
        notes.notesField.setText(note);
        notes.findViewById(R.id.ScheduleServiceNotesSaveBtn).performClick();
        // Saving must finish the notes screen, so control returns to the summary.
        assertTrue(notes.isFinishing());
        // onResume is called by hand so the summary can pick up the note just saved on the notes
        // screen before it is returned.
        summary.onResume();
        return summary;
    }

    /**
     * J19 from the home tile (Downtown, no service-manager scheduler): the wizard sends a
     * schedule_service request that the dealer's inbox holds, with the services, the date and
     * time, the notes and the vehicle.
     */
    @Test
    public void scheduleServiceTileSendsTheAppointment() throws Exception {
        // The vehicle and profile are seeded before the app starts, so step 1 finds the F-150 as
        // the default and shows "2019 Ford".
        userWithVehicle(4101, 0);
        ActionBarTabs main = StartApp.startToHome(0);
        StartApp.tap(main.getWindow().getDecorView(), "Schedule Service");
        SchedulePelriTixStep1 step1 = StartApp.open(SchedulePelriTixStep1.class, StartApp.waitForNextActivity(5000));
        assertEquals("2019 Ford", step1.vehicleYearMake.getText().toString());
        step1.findViewById(R.id.actionbar_next).performClick();
        SchedulePelriTixStep2 step2 = StartApp.open(SchedulePelriTixStep2.class, StartApp.waitForNextActivity(5000));
        // the dealer's packages for a 2019 Ford F-150 come first, then the department's services
        StartApp.waitUntil(10000, () -> step2.adapter != null);
        // Only the first three service types are compared: the dealer's package for this vehicle
        // comes first, then the department's services start with Brake Care and Oil Change.
        assertEquals("[Ford Maintenance Plus, Brake Care, Oil Change]", ServicePackagesJobTest.titles(step2.serviceTypes.subList(0, 3)).toString());

        // Two services are checked in this order, and the request later carries them joined with
        // ", " as "Oil Change, Brake Inspection".
        SchedulePelriTixSummary summary = wizardToSummary(step2, new String[]{"Oil Change", "Brake Inspection"}, "Squeak & pull when braking");
        assertEquals("2019 Ford F-150", ((TextView) summary.findViewById(R.id.SchedulePelriTixSummaryVehicle)).getText().toString());
        assertEquals("10/16/2026 - 9:30 AM", ((TextView) summary.findViewById(R.id.SchedulePelriTixSummaryDateTime)).getText().toString());
        summary.findViewById(R.id.actionbar_next).performClick();
        // Gives the send time to reach the inbox and to show its result before the dialog and the
        // inbox are checked.
        StartApp.idleFor(3000);

        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(sent);
        assertTrue(sent.isShowing());
        JsonArray received = StandInMessages.received("schedule_service");
        // The last received schedule_service entry is the one this test just sent.
        JsonObject request = received.get(received.size() - 1).getAsJsonObject();
        assertEquals("101", request.get("location_id").getAsString());
        assertEquals("1012", request.get("department_id").getAsString());
        assertEquals("Oil Change, Brake Inspection", request.get("service_type").getAsString());
        // The request carries the picked date and time with the weekday in front: 16 October 2026
        // is a Friday, so it reads "Fri 10/16/2026 9:30 AM".
        assertEquals("Fri 10/16/2026 9:30 AM", request.get("requested_datetime").getAsString());
        // Only the start is compared, because the comment can hold more after the note; the full
        // text is the failure message.
        assertTrue(request.get("comment").getAsString(), request.get("comment").getAsString().startsWith("Squeak & pull when braking"));
        assertEquals("1FTEW1EP5KFA00001", request.get("vehicle_vin").getAsString());
        assertEquals("Dana", request.get("first_name").getAsString());
    }

    /**
     * J19 with a profile saved with a phone and no email (the profile screen takes either): the
     * dealer's inbox refuses the request, and the summary says it was not sent instead of
     * confirming it, and lets it be sent again.
     */
    @Test
    public void requestTheInboxRefusesIsNotConfirmed() throws Exception {
        userWithVehicle(4101, 0);
        // The email is overwritten after seeding, so the saved profile keeps the phone but no
        // email address.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("email", "").commit();
        ActionBarTabs main = StartApp.startToHome(0);
        StartApp.tap(main.getWindow().getDecorView(), "Schedule Service");
        SchedulePelriTixStep1 step1 = StartApp.open(SchedulePelriTixStep1.class, StartApp.waitForNextActivity(5000));
        step1.findViewById(R.id.actionbar_next).performClick();
        SchedulePelriTixStep2 step2 = StartApp.open(SchedulePelriTixStep2.class, StartApp.waitForNextActivity(5000));
        SchedulePelriTixSummary summary = wizardToSummary(step2, new String[]{"Oil Change"}, "Squeak when braking");
        summary.findViewById(R.id.actionbar_next).performClick();
        StartApp.idleFor(3000);

        // A refused request shows the could-not-send toast in place of the confirmation dialog.
        assertEquals(summary.getString(R.string.could_not_send_check_connection_and_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // and Next can be tapped again
        assertTrue(summary.nextButton.isClickable());
    }

    /**
     * Step 1's rule for a package (from the menu's service packages, the F-150's package
     * scheduled): another garage vehicle, outside the package's models, does not go on to step 2
     * and is told it does not qualify.
     */
    @Test
    public void vehicleOutsideThePackageStaysOnStepOne() throws Exception {
        // The default F-150 sits at the first place in the garage and the Focus second, which is
        // the order the vehicle chooser in step 1 offers them.
        userWithTwoVehicles("My Focus", "2019", "Focus");
        ActionBarTabs main = StartApp.startToHome(0);
        // The menu row leads to the service-packages entry screen; DropOffJobsTest.menuRow finds
        // that row in the home screen's menu.
        ServicePackagesActivity entry = StartApp.open(ServicePackagesActivity.class, DropOffJobsTest.menuRow(main, "Service Packages"));
        entry.listView.performItemClick(entry.listView.getAdapter().getView(0, null, entry.listView), 0, 0);
        ServicePackagesListActivity list = StartApp.open(ServicePackagesListActivity.class, StartApp.waitForNextActivity(5000));
        ServicePackagesJobTest.waitShown(list.listView);
        list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 0);
        ServicePackagesDetailActivity detail = StartApp.open(ServicePackagesDetailActivity.class, StartApp.waitForNextActivity(5000));
        assertEquals("Ford Maintenance Plus", detail.servicePackage.name);
        detail.findViewById(R.id.ServicePackageDetailScheduleBtn).performClick();
        SchedulePelriTixStep1 step1 = StartApp.open(SchedulePelriTixStep1.class, StartApp.waitForNextActivity(5000));
        step1.vehicleButton.performClick();
        // Item 1 of the vehicle chooser is the second stored vehicle, the Focus, which step 1 then
        // shows as the selected model.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Focus", step1.vehicleModel.getText().toString());
        step1.findViewById(R.id.actionbar_next).performClick();
        // No activity starts within 500 ms, so step 1 stays open and step 2 is never reached.
        assertEquals(null, StartApp.waitForNextActivity(500));
        assertEquals(step1.getString(R.string.vehicle_does_not_qualify_for_service_package), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
