/*
 * Tests the staff directory end to end. The app is started to a location's main tabs, a customer
 * is created from profile values saved in UserPrefs, and the directory is opened from the Menu.
 * One test stars a member, sees the member copied under a My Team header, and checks the email and
 * text actions. The other test passes the welcome screen's result, accepts the staff prompt, ticks
 * a member in the tutorial and sees that member under My Team. Both tests read rows from the
 * adapter's items list once waitForStaff sees the expected count.
 */
package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.StaffDirectoryTutorialActivity;

import app.analytics.CustomerApi;
import app.data.UserPrefs;
import app.model.OrderDetails;
import app.ui.holders.StaffDirectoryViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StaffDirectoryTest {

    @Before
    public void setUp() {
        // Routes Robolectric's log output to standard out so the app's logging shows in the run.
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
    }

    /** The directory lists Downtown's staff by department; a star adds the member to My Team. */
    @Test
    public void favoriteStaffMemberShowsUnderMyTeam() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        // the user's profile, saved as the profile screen saves it, gives the customer id
        UserPrefs.saveString(main, "firstName", "Ana");
        UserPrefs.saveString(main, "lastName", "Diaz");
        UserPrefs.saveString(main, "email", "ana.diaz@example.com");
        // createCustomer uses the saved first name, last name and email, so these are saved before
        // it runs.
        CustomerApi.createCustomer(main);
        StartApp.tapMenuRow(main, "Staff Directory");
        // Five rows of department headers and members: the "Sales" header is at 0 and its first
        // member at 1.
        RecyclerView list = waitForStaff(main, 5);
        assertEquals("Sales", ((OrderDetails) item(list, 0)).street);
        // In these rows a header's title sits in street, a member's first name in email and the
        // last name in name.
        assertEquals("Maria", ((OrderDetails) item(list, 1)).email);
        StaffDirectoryViewHolder maria = (StaffDirectoryViewHolder) list.findViewHolderForAdapterPosition(1);
        // The favorite control must be visible on the member's row before it is tapped.
        assertEquals(View.VISIBLE, maria.favoriteLayout.getVisibility());
        maria.favoriteLayout.performClick();
        // Starring adds a My Team header and a copy of the member above the departments, so the
        // five rows become seven.
        list = waitForStaff(main, 7);
        assertEquals("My Team", ((OrderDetails) item(list, 0)).street);
        assertEquals("Lopez", ((OrderDetails) item(list, 1)).name);
        // The completed flag is set on the My Team copy.
        assertTrue(((OrderDetails) item(list, 1)).completed);

        // call, text and email act on the member's phone, text number and address
        maria = (StaffDirectoryViewHolder) list.findViewHolderForAdapterPosition(1);
        // The address is in the data of the intent wrapped in EXTRA_INTENT, not in the started
        // intent itself.
        maria.emailLayout.performClick();
        Intent email = StartApp.nextStartedActivity();
        assertEquals("maria.lopez@ralvolor-downtown.example",
                ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        maria.textLayout.performClick();
        // The text action starts an sms: URI that holds the member's number exactly as formatted.
        assertEquals("sms:(555) 201-1011", StartApp.nextStartedActivity().getData().toString());
    }

    /**
     * After signing in, the welcome screen asks for the staff directory: the prompt leads to the
     * My Team tutorial, where the ticked member is sent as the customer's team.
     */
    @Test
    public void tutorialSendsTickedMembersAsTeam() throws Exception {
        // Unlike startToHome, startToMainTabs leaves the welcome screen's intent for this test to
        // take.
        ActionBarTabs main = StartApp.startToMainTabs(1);
        Intent welcome = StartApp.waitForNextActivity(2000);
        UserPrefs.saveString(main, "firstName", "Ana");
        UserPrefs.saveString(main, "lastName", "Diaz");
        CustomerApi.createCustomer(main);
        // The welcome screen returns LOAD_STAFF_DIRECTORY to the main tabs, and that result leads
        // to the prompt dialog awaited next.
        shadowOf(main).receiveResult(welcome, Activity.RESULT_OK, new Intent().putExtra("LOAD_STAFF_DIRECTORY", true));
        StartApp.waitUntil(10000, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent tutorialIntent = StartApp.waitForNextActivity(3000);
        // The tutorial intent is only recorded, so the activity is built and set up from it here.
        StaffDirectoryTutorialActivity tutorial = Robolectric.buildActivity(StaffDirectoryTutorialActivity.class, tutorialIntent).setup().get();
        // Four rows: Service header, its member, Parts header, its member. Index 3 is therefore
        // the Parts member.
        ListView rows = tutorial.listView.getWrappedList();
        // Westside: Service (header, Tom Becker), Parts (header, Lena Ortiz)
        View lena = rows.getAdapter().getView(3, null, rows);
        ((CheckBox) lena.findViewById(R.id.StaffDirectoryTutorialCheckBox)).performClick();
        tutorial.doneButton.performClick();
        // Done sends the ticked member as the team, and the tutorial finishes afterwards, so
        // isFinishing is polled.
        assertTrue(StartApp.waitUntil(10000, tutorial::isFinishing));
        StartApp.tapMenuRow(main, "Staff Directory");
        // Six rows: the My Team header and the ticked member on top of the location's four rows.
        RecyclerView list = waitForStaff(main, 6);
        assertEquals("My Team", ((OrderDetails) item(list, 0)).street);
        assertEquals("Lena", ((OrderDetails) item(list, 1)).email);
    }

    /**
     * Reads the row object at position i straight from the adapter's items, so rows can be checked
     * without their views.
     */
    public static Object item(RecyclerView list, int i) {
        return ((app.ui.adapters.PelriTixAdapter) list.getAdapter()).items.get(i);
    }

    /**
     * Polls for up to 15 seconds until the directory list shows with exactly the given number of
     * rows. It then lays the list out at 360 by 4000, so that findViewHolderForAdapterPosition can
     * return holders for every row.
     */
    public static RecyclerView waitForStaff(ActionBarTabs main, int rows) throws InterruptedException {
        assertTrue("no staff list of " + rows + " rows", StartApp.waitUntil(15000, () -> {
            RecyclerView list = (RecyclerView) main.findViewById(R.id.StaffDirectoryListView);
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        }));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.StaffDirectoryListView);
        StartApp.layout(list);
        return list;
    }
}
