/*
 * Checks the fields that the test drive and credit application forms put into the message they
 * send. Each test opens a MailActivity with an intent like the one the app builds, fills in or
 * picks values, sends, and then reads the last message of that type through MailJobsTest helpers
 * to compare single fields. setUp gives each test a saved profile and clears the form's static
 * picked flags, because those static fields outlive a single activity.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;

/**
 * Rules of the lead forms that SendMessageTask applies: a vehicle's own dealer location, the date
 * then time of a test drive, the joining of address and time parts of a credit application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MessageRulesTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
        // Uses the same saved profile as MailJobsTest, so both classes send with the same profile
        // data.
        MailJobsTest.saveProfile();
        // A fresh process: no date or time picked yet in any form.
        MailActivity.timeSet = false;
        MailActivity.dateSet = false;
        MailActivity.birthDateSet = false;
    }

    /** A vehicle of the other location, as the inventory detail's test drive button sends it. */
    @Test
    public void testDriveTakesDateThenTimeAndTheVehiclesLocation() throws Exception {
        // Starts on the first location, so the vehicle below belongs to the other one.
        StartApp.startToHome(0);
        Inventory vehicle = new Inventory();
        // location_id is expected to be 102 rather than this value or the location chosen at
        // start, so the form sends the vehicle's own dealer location.
        vehicle.locationId = "5002";
        vehicle.vin = "1FTFW1E50NFA00001";
        vehicle.stockNumber = "W1234";
        vehicle.year = "2022";
        vehicle.make = "Ford";
        vehicle.model = "F-150";
        vehicle.mileage = "18000";
        vehicle.salePrice = "38995";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MailActivity.class);
        intent.putExtra("typeOfMessage", "test_drive");
        intent.putExtra("deptId", "1021");
        intent.putExtra("isMainDept", false);
        intent.putExtra("nChosenVehicle", vehicle);
        intent.putExtra("actionBarTitle", "Test Drive");
        MailActivity form = MailJobsTest.openForm(intent);
        assertEquals("2022 Ford F-150", ((android.widget.TextView) form.findViewById(R.id.messageVehicleText)).getText().toString());

        // Clicking the static button and idling the looper opens the date picker; the time is
        // picked after the date.
        MailActivity.dateTimeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two days ahead keeps the date in the future, and the month passed on is zero-based, as
        // Calendar.MONTH is.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        StartApp.pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        StartApp.pickTime(14, 5);
        // The button shows 12-hour time, so 14 and 5 become "2:05 PM", placed after the MM/dd/yyyy
        // date with one space between them.
        String expected = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()) + " 2:05 PM";
        assertEquals(expected, MailActivity.dateTimeButton.getText().toString());

        MailJobsTest.send(form);
        // Only a successful send finishes the form.
        assertTrue(form.isFinishing());
        JsonObject message = MailJobsTest.lastMessage("test_drive");
        assertEquals(expected, MailJobsTest.field(message, "requested_datetime"));
        assertEquals("102", MailJobsTest.field(message, "location_id"));
        assertEquals("1021", MailJobsTest.field(message, "department_id"));
        assertEquals("1FTFW1E50NFA00001", MailJobsTest.field(message, "vehicle_vin"));
        assertEquals("38995", MailJobsTest.field(message, "vehicle_price"));
    }

    /** Only the address and time parts given are joined, each with its own separators. */
    @Test
    public void creditFormJoinsOnlyThePartsGiven() throws Exception {
        MailActivity form = MailJobsTest.openForm(ToolkitJobsTest.openToolkitItem("Credit Application"));
        // A birth date that can't be parsed is sent exactly as typed.
        form.birthDateButton.setText("not a date");
        Intent address = new Intent().putExtra("address", "1 Main St").putExtra("city", "").putExtra("state", "").putExtra("zip", "75001");
        // Request code 100 returns the home address and 101 the business address. The empty city
        // and state are dropped, so "1 Main St" and "75001" are joined with one space.
        form.onActivityResult(100, android.app.Activity.RESULT_OK, address);
        Intent business = new Intent().putExtra("address", "").putExtra("city", "Plano").putExtra("state", "").putExtra("zip", "75023");
        form.onActivityResult(101, android.app.Activity.RESULT_OK, business);
        // No years at residence are typed, so that field reads only "4 months". Time on job has
        // both parts and becomes "2 years, 6 months".
        MailJobsTest.type(form, R.id.messageMonthsAtResEditText, "4");
        MailJobsTest.type(form, R.id.messageTimeOnJobYearsEditText, "2");
        MailJobsTest.type(form, R.id.messageTimeOnJobMonthsEditText, "6");
        // Spinner position 3 is expected to send 36 followed by the localized months string.
        form.loanTermSpinner.setSelection(3);
        MailJobsTest.send(form);
        assertTrue(form.isFinishing());

        JsonObject message = MailJobsTest.lastMessage("credit_form");
        assertEquals("1 Main St 75001", MailJobsTest.field(message, "home_address"));
        assertEquals("Plano 75023", MailJobsTest.field(message, "business_address"));
        assertEquals("not a date", MailJobsTest.field(message, "birth_date"));
        assertEquals("4 months", MailJobsTest.field(message, "years_at_residence"));
        assertEquals("2 years, 6 months", MailJobsTest.field(message, "time_on_job"));
        assertEquals("36 " + form.getString(R.string.months), MailJobsTest.field(message, "loan_term"));
    }
}
