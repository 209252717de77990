/*
 * Sends MailActivity's lead forms from the screens that open them and checks what reaches the
 * dealer's message inbox, read back through StandInMessages. setUp saves a user profile first, so
 * every form opens already filled with that name, email and phone. The static helpers open a form,
 * fill a field, tap Send and wait for the form to finish, then read the newest inbox message and
 * its fields. Other test classes reuse these helpers, such as the inventory test-drive check.
 * Validation failures are observed as the latest dialog or a toast, and a successful send as the
 * form finishing.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.mygarage.GarageJobTest;

import standin.StandInMessages;

/**
 * The lead forms of MailActivity (J22), opened from contact us and the toolkit of the first
 * location (Downtown, id 101) and from the departments of the second (Westside, id 102), sent to
 * the stand-in server's message inbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MailJobsTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
        // The profile is saved before any test opens a form, so each form finds it when created;
        // the credit test checks that the first name was filled in from it.
        saveProfile();
    }

    /** The user filled in the profile earlier (the profile screen saves these). */
    public static void saveProfile() {
        // commit writes the preferences synchronously, so the values are stored before the next
        // line runs; mode 0 is Context.MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit()
                .putString("firstName", "Dana").putString("lastName", "Reyes")
                .putString("email", "dana@example.com").putString("phone", "555-0142").commit();
    }

    static MailActivity openForm(Intent intent) {
        return StartApp.open(MailActivity.class, intent);
    }

    /** Contact Us's department row, then the department's form row: the form it opens. */
    static MailActivity departmentForm(View root, String department, String row) throws InterruptedException {
        DealerInfoJobsTest.tapRow(root, department);
        DealerInfoJobsTest.tapRow(root, row);
        // Both rows are looked up in the same root, so the form row has to be on the Contact Us
        // screen once the department row is tapped; the intent the second tap starts is awaited
        // for up to 2,000 ms.
        return openForm(StartApp.waitForNextActivity(2000));
    }

    /** Taps Send and waits until the form closes (sent) or the time runs out. */
    public static void send(MailActivity form) throws InterruptedException {
        shadowOf(form).clickMenuItem(R.id.menu_send);
        // The wait's outcome is ignored here. Callers assert isFinishing themselves, and a failed
        // send leaves the form open, as the feedback test shows.
        StartApp.waitUntil(15000, form::isFinishing);
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The newest message of a type that the dealer's inbox holds. */
    public static JsonObject lastMessage(String type) throws Exception {
        JsonArray messages = StandInMessages.received(type);
        // An empty inbox fails here with the message type in the failure text, instead of an index
        // error on the next line.
        assertTrue("no " + type + " message", messages.size() > 0);
        // Messages are taken to be kept in arrival order, so the last element is the one the test
        // just sent.
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    public static String field(JsonObject message, String name) {
        // Returns null for an absent field, so assertEquals reports the missing value plainly
        // instead of throwing. A present field must hold a plain value, because getAsString on a
        // JSON object throws.
        return message.has(name) ? message.get(name).getAsString() : null;
    }

    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and it must still be showing, so an earlier
        // dismissed dialog with the same text does not count; find searches only the dialog's own
        // view tree.
        return dialog != null && dialog.isShowing() && StartApp.find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** A department's email row opens the feedback form; what is typed reaches the dealer. */
    @Test
    public void feedbackFromContactUsReachesTheDepartment() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        View root = main.getWindow().getDecorView();
        StartApp.tapToolkit(main, "Contact Us");
        MailActivity form = departmentForm(root, "Service", "Email Service");
        // typeOfMessage is a static field on MailActivity, so it reflects whichever form was
        // created last.
        assertEquals("feedback", MailActivity.typeOfMessage);
        // sent with no comment, the inbox refuses it: the form stays open and says it failed
        shadowOf(form).clickMenuItem(R.id.menu_send);
        // The failure toast is polled for up to 15 seconds rather than expected right after the
        // tap.
        assertTrue(StartApp.waitUntil(15000, () -> ShadowToast.showedToast("Sorry! Sending of message failed. Try again later.")));
        // A failed send must leave the form open, so the user can try again with the same input.
        assertFalse(form.isFinishing());
        type(form, R.id.messageCommentsEditText, "Is the shop open on holidays?");
        send(form);
        assertTrue(form.isFinishing());

        JsonObject message = lastMessage("feedback");
        assertEquals("Is the shop open on holidays?", field(message, "comment"));
        // The location and department ids tie the message to the department row tapped under the
        // first location.
        assertEquals("101", field(message, "location_id"));
        assertEquals("1012", field(message, "department_id"));
        assertEquals("Dana", field(message, "first_name"));
        assertEquals("dana@example.com", field(message, "email_address"));
        // Neither the test nor the saved profile sets a contact method, so Phone is what the form
        // sends when none is chosen.
        assertEquals("Phone", field(message, "preferred_contact_method"));
        assertEquals("Android", field(message, "platform_type"));
    }

    /**
     * Westside's departments have no form URL: sales and the body shop open the app's own quote
     * and estimate forms, parts its order form, whose part number reaches the parts department.
     * A vehicle added from the estimate leads on to the service form.
     */
    @Test
    public void departmentsWithoutFormUrlOpenTheQuoteEstimateAndOrderForms() throws Exception {
        ActionBarTabs main = StartApp.startToHome(1);
        View root = main.getWindow().getDecorView();
        StartApp.tapToolkit(main, "Contact Us");
        // Each form here is identified by the typeOfMessage extra of its own intent, because the
        // static field follows whichever form was created last.
        assertEquals("simple_quote", departmentForm(root, "Sales", "Request a Quote").getIntent().getStringExtra("typeOfMessage"));
        MailActivity estimate = departmentForm(root, "Body Shop", "Request an Estimate");
        assertEquals("schedule_estimate", estimate.getIntent().getStringExtra("typeOfMessage"));
        // the body shop lists no service types: a vehicle added from its form leads on to the service form
        GarageJobTest.enterManualVehicle(estimate.createVehicleButton, "2019", "Honda", "Civic", "41000");
        // The service form is started by the vehicle entry rather than by a row tap, and it is
        // allowed up to ten seconds to appear.
        assertEquals("schedule_service", openForm(StartApp.waitForNextActivity(10000)).getIntent().getStringExtra("typeOfMessage"));
        MailActivity form = departmentForm(root, "Parts", "Order Parts");
        assertEquals("order_part", MailActivity.typeOfMessage);
        type(form, R.id.messagePartEditText, "87139-0E040");
        send(form);
        assertTrue(form.isFinishing());

        JsonObject message = lastMessage("order_part");
        assertEquals("87139-0E040", field(message, "partNumber"));
        // These ids belong to the second location, since this test started from startToHome(1).
        assertEquals("102", field(message, "location_id"));
        assertEquals("1023", field(message, "department_id"));
    }

    /** The credit form asks for the birth date and a phone, takes the address from its own screen. */
    @Test
    public void creditFormNeedsBirthDateAndPhoneAndSendsTheAddress() throws Exception {
        MailActivity form = openForm(ToolkitJobsTest.openToolkitItem("Credit Application"));
        // The first name comes from the profile that setUp saved.
        assertEquals("Dana", ((EditText) form.findViewById(R.id.messageFirstNameEditText)).getText().toString());

        shadowOf(form).clickMenuItem(R.id.menu_send);
        // Sending with no birth date is stopped by a dialog before any message goes out. The
        // dialog is dismissed so that the next check sees a fresh latest dialog.
        assertTrue(dialogShows("Please fill in your date of birth."));
        ShadowDialog.getLatestDialog().dismiss();

        form.birthDateButton.performClick();
        // Calendar.MARCH is month index 2. The button shows 3/4/1990, while the message carries
        // the same date as March 04, 1990.
        StartApp.pickDate(1990, Calendar.MARCH, 4);
        assertEquals("3/4/1990", form.birthDateButton.getText().toString());

        form.addressButton.performClick();
        Intent addressIntent = StartApp.waitForNextActivity(2000);
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, addressIntent).setup().get();
        type(address, R.id.proAddressActivityAddress, "1 Main St");
        type(address, R.id.proAddressActivityCity, "Dallas");
        type(address, R.id.proAddressActivityState, "TX");
        type(address, R.id.proAddressActivityZip, "75001");
        address.findViewById(R.id.proAddressActivityOkBtn).performClick();
        assertTrue(address.isFinishing());
        // The address screen was built on its own, so its result is handed back by hand with
        // receiveResult, which runs the form's onActivityResult. The button then shows only the
        // city and state, while the message carries the full address.
        shadowOf(form).receiveResult(addressIntent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("Dallas, TX", form.addressButton.getText().toString());

        // The profile's phone is cleared so that sending triggers the blank-phone dialog.
        type(form, R.id.messageUserPhoneEditText, "");
        shadowOf(form).clickMenuItem(R.id.menu_send);
        assertTrue(dialogShows(form.getString(R.string.phone_number_cannot_be_blank)));
        ShadowDialog.getLatestDialog().dismiss();

        type(form, R.id.messageUserPhoneEditText, "555-0142");
        // Index 2 of the residence-type spinner is the entry sent as the rent string, and the
        // years field's 3 is sent as "3 years".
        form.resTypeSpinner.setSelection(2);
        type(form, R.id.messageYearsAtResEditText, "3");
        send(form);
        assertTrue(form.isFinishing());
        JsonObject message = lastMessage("credit_form");
        assertEquals("1 Main St, Dallas, TX 75001", field(message, "home_address"));
        assertEquals("March 04, 1990", field(message, "birth_date"));
        assertEquals(form.getString(R.string.rent), field(message, "residence_type"));
        assertEquals("3 years", field(message, "years_at_residence"));
        assertEquals("Dana", field(message, "first_name"));
    }

    /** Express pickup is not sent without a date; the date picked is the requested date. */
    @Test
    public void expressPickupNeedsADateAndSendsIt() throws Exception {
        MailActivity form = openForm(ToolkitJobsTest.openToolkitItem("Express Pickup"));
        shadowOf(form).clickMenuItem(R.id.menu_send);
        assertTrue(dialogShows(form.getString(R.string.please_enter_a_date)));
        ShadowDialog.getLatestDialog().dismiss();

        MailActivity.dateTimeButton.performClick();
        // Idling the main looper lets the date picker show before pickDate works on it.
        shadowOf(Looper.getMainLooper()).idle();
        Calendar next = Calendar.getInstance();
        // Three days ahead keeps the requested date in the future whenever the test runs.
        next.add(Calendar.DAY_OF_MONTH, 3);
        StartApp.pickDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        // Month and day come from the same Calendar handed to pickDate. Locale.US keeps the digits
        // and separators fixed whatever the default locale is.
        String picked = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(next.getTime());
        assertEquals(picked, MailActivity.dateTimeButton.getText().toString());

        send(form);
        assertTrue(form.isFinishing());
        JsonObject message = lastMessage("express_pickup");
        assertEquals(picked, field(message, "requested_datetime"));
        // Express pickup is reached through openToolkitItem, which always starts at the first
        // location.
        assertEquals("101", field(message, "location_id"));
    }
}
