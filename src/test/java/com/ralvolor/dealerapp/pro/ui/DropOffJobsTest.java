/*
 * Tests the express drop-off screen and the home-screen widget. ServiceJobsTest.userWithVehicle
 * sets up a user and vehicle with a drop-off id, and the app is started at home. openDropOff then
 * reaches VehicleDropOffActivity through the menu and waits for its loaded state. Server state is
 * checked by fetching the drop-off XML over HTTP with dropOffXml. Widget state is checked with
 * placedWidgetText, which creates a fresh widget each time, so each read shows what a newly placed
 * widget would show. One test changes the server's stored drop-off inside a block synchronized on
 * StandInService before reopening the screen.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.data.MyWidgetProvider;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;
import com.ralvolor.dealerapp.pro.ui.mygarage.GarageJobTest;
import com.ralvolor.dealerapp.pro.ui.pelritix.ServiceJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


import app.model.ChatItemType;
import app.model.OrderStatus;
import app.storage.db.VehicleDataSource;

/**
 * J20: the express drop-off screen from the menu (status, service items, chat, card payment);
 * J21: the home-screen widget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DropOffJobsTest {

    /**
     * Runs before each test; the media info provider is installed so that playing the chat sound
     * does not fail under Robolectric.
     */
    @Before
    public void setUp() {
        StartApp.prepareHost();
        // the device plays the app's sounds (the drop-off chat's message sound, a short clip)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Builds the status URL from the host and port, the app's api_key and bundle_id strings, and
     * the drop-off id, then returns the body that GarageJobTest.get reads. dropOffXml404 relies on
     * a missing drop-off surfacing from here as a FileNotFoundException.
     */
    public static String dropOffXml(String id) throws Exception {
        return GarageJobTest.get("http://" + standin.StandInServer.HOST + ":" + standin.StandInServer.PORT + "/appcenter/api/vehicle_drop_offs.xml?api_key="
                + RuntimeEnvironment.getApplication().getString(R.string.api_key) + "&bundle_id="
                + RuntimeEnvironment.getApplication().getString(R.string.bundle_id) + "&drop_off_id=" + id);
    }

    /** Menu, the row with this label: the screen it starts. */
    public static Intent menuRow(ActionBarTabs main, String label) throws Exception {
        // Taps the menu row, then waits up to five seconds for the activity that the tap starts.
        StartApp.tapMenuRow(main, label);
        return StartApp.waitForNextActivity(5000);
    }

    /** Runs the main looper until the drop-off screen has shown its loaded state. */
    public static void waitLoaded(VehicleDropOffActivity screen) throws Exception {
        // Waits up to ten seconds for the loading layout to become GONE, then calls
        // StartApp.layout on the chat view before any of its rows are looked up.
        StartApp.waitUntil(10000, () -> screen.loadingLayout.getVisibility() == View.GONE);
        StartApp.layout(screen.chatView);
    }

    /**
     * J20: the express drop-off row opens the drop-off of the garage's default vehicle (in
     * progress, from the dealer's service manager; the user never chose a vehicle): its service
     * items and the dealer's message in the chat show, and a widget placed now shows its status;
     * a typed message is sent and shows as the user's in the chat; the payment request is paid
     * through the card form and the server marks it paid.
     */
    @Test
    public void expressDropOffShowsStatusChatsAndPays() throws Exception {
        // The second id given to userWithVehicle is the drop-off id that the screen must report,
        // as the next assertion checks.
        ServiceJobsTest.userWithVehicle(4001, 7001);
        ActionBarTabs main = StartApp.startToHome(0);
        VehicleDropOffActivity screen = openDropOff(main);
        assertEquals("7001", screen.dropOffId);
        assertEquals(OrderStatus.IN_PROGRESS, screen.eventInfo.status);
        assertEquals(View.VISIBLE, screen.progressArea.getVisibility());
        assertEquals(3, screen.serviceItemsLayout.getChildCount());
        assertEquals("Tire Rotation", ((TextView) screen.serviceItemsLayout.getChildAt(1)).getText().toString());
        // The chat starts with four items, including the dealer's message, which must use the
        // incoming text view.
        assertEquals(4, screen.chatAdapter.getItemCount());
        assertEquals(R.id.proChatListInMsgText, shownId(screen, "The oil change is done; the tire rotation is under way."));
        assertEquals(View.VISIBLE, screen.messageEntryLayout.getVisibility());
        // A widget placed now must show the drop-off's In Progress status.
        assertEquals("In Progress", placedWidgetText(R.id.proWidgetText));

        screen.messageEditText.setText("Please also check the wipers");
        screen.sendButton.performClick();
        StartApp.idleFor(2000);
        // The newest adapter item must be the typed message, marked as outgoing.
        ChatItem last = (ChatItem) screen.chatAdapter.items.get(screen.chatAdapter.items.size() - 1);
        assertEquals(ChatItemType.MSG_OUT, last.state);
        assertEquals("Please also check the wipers", last.message);
        StartApp.layout(screen.chatView);
        assertEquals(R.id.proChatListOutMsgText, shownId(screen, "Please also check the wipers"));
        // The server's drop-off must now hold a chat message from the user with the typed text.
        assertTrue(dropOffXml("7001").contains("<from>user</from><message_type>chat</message_type>"));
        assertTrue(dropOffXml("7001").contains("Please also check the wipers"));

        // Two more seconds of looper time let the chat show the payment request's Make Payment
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        StartApp.layout(screen.chatView);
        View pay = StartApp.findShown(screen.chatView, "Make Payment");
        assertNotNull(pay);
        // The found view is the label, so the loop climbs its parents to the first one with a
        // click listener, which is the view that takes the tap.
        while (!pay.hasOnClickListeners()) {
            pay = (View) pay.getParent();
        }
        pay.performClick();
        ProPaymentWebview invoice = StartApp.open(ProPaymentWebview.class, StartApp.waitForNextActivity(5000));
        // The invoice total and the amount in the later confirm dialog must agree.
        assertEquals("Total: $149.9", ((TextView) invoice.findViewById(R.id.proPaymentWebviewTotal)).getText().toString());
        invoice.findViewById(R.id.proPaymentWebviewPayBtn).performClick();
        ProPaymentCardForm form = StartApp.open(ProPaymentCardForm.class, StartApp.waitForNextActivity(5000));
        // The card form starts prefilled with the user's name.
        assertEquals("Dana Reyes", form.nameField.getText().toString());
        form.cardNumberField.setText("4111111111111111");
        form.expDateField.setText("12/28");
        form.cvvField.setText("123");
        form.addressField.setText("12 Elm Street");
        form.cityField.setText("Springfield");
        form.stateField.setText("IL");
        form.zipField.setText("62701");
        form.findViewById(R.id.proPaymentCardSubmitBtn).performClick();
        // Submitting the form first asks for confirmation of the charge, and only its positive
        // button sends the payment.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to charge $149.9 to your credit card?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idleFor(2000);
        AlertDialog outcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payment Approved", shadowOf(outcome).getTitle().toString());
        String xml = dropOffXml("7001");
        // After approval, the server's drop-off must record both the approved request status and
        // an approval message.
        assertTrue(xml, xml.contains("<payment_request_status>payment_approved</payment_request_status>"));
        assertTrue(xml, xml.contains("<message_type>payment_approved</message_type>"));
        // The billing address typed in the form is kept in the UserData preferences.
        assertEquals("12 Elm Street", RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).getString("address", ""));
    }

    /** J20 for a user with an empty garage: the express drop-off row shows the My Garage tab and no drop-off. */
    @Test
    public void expressDropOffWithEmptyGarageShowsTheGarage() throws Exception {
        // No vehicle is set up here, so the garage is empty and the row lands on the My Garage
        // tab.
        ActionBarTabs tabs = StartApp.open(ActionBarTabs.class, menuRow(StartApp.startToHome(0), "Express Drop-Off"));
        assertEquals(ActionBarTabs.TAB_MY_GARAGE, tabs.currentTab);
        // Reads every started activity until a two-second wait returns null, and fails if any of
        // them is the drop-off screen.
        for (Intent next = StartApp.waitForNextActivity(2000); next != null; next = StartApp.waitForNextActivity(2000)) {
            assertTrue(next.toString(), !next.getComponent().getClassName().equals(VehicleDropOffActivity.class.getName()));
        }
    }

    /**
     * J21: the widget on the home screen, with no drop-off under way, offers Schedule Service and
     * a tap opens the scheduling wizard.
     */
    @Test
    public void widgetOffersScheduleServiceAndOpensTheWizard() throws Exception {
        // A drop-off id of 0 leaves the vehicle with no drop-off under way, so the widget shows
        // its blank Schedule Service state.
        ServiceJobsTest.userWithVehicle(4101, 0);
        StartApp.startToHome(0);
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.pro_widget);
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("Schedule Service", ((TextView) widget.findViewById(R.id.proWidgetBlank)).getText().toString());
        // With no drop-off, the status text is empty.
        assertEquals("", ((TextView) widget.findViewById(R.id.proWidgetText)).getText().toString());
        widget.findViewById(R.id.proWidgetLayout).performClick();
        Intent opened = StartApp.waitForNextActivity(3000);
        assertNotNull(opened);
        assertEquals(SchedulePelriTixStep1.class.getName(), opened.getComponent().getClassName());
    }

    /** The id of the chat's shown view with this text. */
    public static int shownId(VehicleDropOffActivity screen, String text) {
        View view = StartApp.findShown(screen.chatView, text);
        // On failure, the message lists every text shown in the chat, so a missing row can be
        // diagnosed.
        assertNotNull(text + " not shown in " + StartApp.texts(screen.chatView, new java.util.ArrayList<String>()), view);
        return view.getId();
    }

    /** A widget the user places on the home screen now: the text of its view with this id. */
    public static String placedWidgetText(int viewId) {
        // Each call creates a new widget instance, so the text reflects the app's current state
        // rather than an earlier widget.
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.pro_widget);
        return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(viewId)).getText().toString();
    }

    /** Opens the drop-off of the chosen vehicle through the menu's express drop-off row. */
    public static VehicleDropOffActivity openDropOff(ActionBarTabs main) throws Exception {
        // The menu row first brings up ActionBarTabs, and the drop-off screen is the next
        // activity. The two later starts are consumed here so that later waits in the test do not
        // receive them.
        StartApp.open(ActionBarTabs.class, menuRow(main, "Express Drop-Off"));
        VehicleDropOffActivity screen = StartApp.open(VehicleDropOffActivity.class, StartApp.waitForNextActivity(5000));
        StartApp.waitForNextActivity(2000); // the tab's welcome screen
        StartApp.waitForNextActivity(2000); // the garage detail the tab opens last
        waitLoaded(screen);
        return screen;
    }

    /**
     * J20 with J19's drop-off branch: a drop-off waiting for the dealer shows its appointment;
     * tapping it edits the appointment (step 3, summary) and the server holds the new time; once the
     * dealer has confirmed it, the drop-off's add-to-calendar item is offered and tapped; the
     * cancel button then cancels it on the server and clears it from the vehicle and the widget.
     */
    @Test
    public void confirmingDropOffIsEditedThenCancelled() throws Exception {
        Vehicle vehicle = ServiceJobsTest.userWithVehicle(4002, 7002);
        // The vehicle is stored as the chosen one in UserData before start, so the express
        // drop-off row opens this vehicle's drop-off.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", 0).edit().putString("chosenVehicle", "My F-150").commit();
        ActionBarTabs main = StartApp.startToHome(0);
        VehicleDropOffActivity screen = openDropOff(main);
        assertEquals(OrderStatus.CONFIRMING, screen.eventInfo.status);
        assertEquals(View.VISIBLE, screen.infoArea.getVisibility());
        assertEquals("Oct 2, 2026", screen.dateText.getText().toString());
        assertEquals("10:00 AM", screen.timeText.getText().toString());
        assertEquals("Yes", screen.loanerText.getText().toString());
        assertEquals("Check engine light is on", screen.notesText.getText().toString());
        // The placed widget mirrors the Confirming status.
        assertEquals("Confirming", placedWidgetText(R.id.proWidgetText));

        screen.infoArea.performClick();
        SchedulePelriTixStep3 step3 = StartApp.open(SchedulePelriTixStep3.class, StartApp.waitForNextActivity(5000));
        ListView options = (ListView) step3.findViewById(R.id.SchedulePelriTix3ListView);
        // Selects the first option in step 3 before moving on; per the assertions below, this
        // leads to the summary and the server later holds next_best as the time type.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        step3.findViewById(R.id.actionbar_next).performClick();
        SchedulePelriTixSummary summary = StartApp.open(SchedulePelriTixSummary.class, StartApp.waitForNextActivity(5000));
        // The summary is opened without a vehicle of its own.
        assertTrue(!summary.hasVehicle);
        summary.findViewById(R.id.actionbar_next).performClick();
        StartApp.idleFor(3000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        String xml = dropOffXml("7002");
        // The edited drop-off on the server must carry the next_best time type and the Diagnostics
        // item.
        assertTrue(xml, xml.contains("<datetime_type>next_best</datetime_type>"));
        assertTrue(xml, xml.contains("<name>Diagnostics</name>"));
        // the dealer confirms it: the drop-off opened again offers the calendar, and its tap
        // (no exact time given yet) leaves the screen up
        synchronized (standin.StandInService.class) {
            // Changes the status the server holds for the drop-off to pending, which the reopened
            // screen must read as OrderStatus.PENDING.
            standin.StandInService.dropOffs.get("7002").addProperty("status", "pending");
        }
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the done dialog leads to the garage tab, and that start is consumed before
        // the drop-off is opened again.
        StartApp.waitForNextActivity(3000); // the garage tab
        screen = openDropOff(main);
        assertEquals(OrderStatus.PENDING, screen.eventInfo.status);
        assertNotNull(shadowOf(screen).getOptionsMenu().findItem(R.id.menu_vdo_add_calendar));
        // The add-to-calendar item is present only now and is tapped; the screen must stay open
        // after the tap.
        shadowOf(screen).clickMenuItem(R.id.menu_vdo_add_calendar);
        assertTrue(!screen.isFinishing());

        screen.cancelButton.performClick();
        StartApp.idleFor(2000);
        // A successful cancel closes the screen and resets the widget to Schedule Service.
        assertTrue(screen.isFinishing());
        assertEquals("Schedule Service", placedWidgetText(R.id.proWidgetBlank));
        // The server no longer has the drop-off, so the status request fails and dropOffXml404
        // returns an empty string.
        assertEquals("", dropOffXml404("7002"));
        VehicleDataSource db = new VehicleDataSource(screen);
        db.open();
        // Cancelling must also clear the stored vehicle's drop-off id back to 0.
        assertEquals(0L, db.getVehicleByName(vehicle.name).dropOffId);
    }

    /** The status answer, or "" when the server no longer has the drop-off (404). */
    public static String dropOffXml404(String id) throws Exception {
        // Only FileNotFoundException is turned into an empty string; any other I/O failure still
        // fails the test.
        try {
            return dropOffXml(id);
        } catch (java.io.FileNotFoundException gone) {
            return "";
        }
    }
}
