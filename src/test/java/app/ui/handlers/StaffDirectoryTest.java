package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.analytics.CustomerApi;
import app.data.UserPrefs;
import app.dealer.data.AppFeature;
import app.dealer.data.ToolkitClickListener;
import app.model.OrderDetails;
import app.ui.holders.StaffDirectoryViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StaffDirectoryTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
    }

    /** The directory lists Downtown's staff by department; a star adds the member to My Team. */
    @Test
    public void favoriteStaffMemberShowsUnderMyTeam() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        StartApp.waitForNextActivity(2000);
        // the user's profile, saved as the profile screen saves it, gives the customer id
        UserPrefs.saveString(main, "firstName", "Ana");
        UserPrefs.saveString(main, "lastName", "Diaz");
        UserPrefs.saveString(main, "email", "ana.diaz@example.com");
        CustomerApi.createCustomer(main);
        new ToolkitClickListener(main, AppFeature.STAFF_DIRECTORY, "", "Menu", "main_menu").onClick(null);
        RecyclerView list = waitForStaff(main, 5);
        StartApp.screenshot(main, new File("target/staff-list.png"));
        assertEquals("Sales", ((OrderDetails) item(list, 0)).street);
        assertEquals("Maria", ((OrderDetails) item(list, 1)).email);
        StaffDirectoryViewHolder maria = (StaffDirectoryViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, maria.favoriteLayout.getVisibility());
        maria.favoriteLayout.performClick();
        list = waitForStaff(main, 7);
        StartApp.screenshot(main, new File("target/staff-team.png"));
        assertEquals("My Team", ((OrderDetails) item(list, 0)).street);
        assertEquals("Lopez", ((OrderDetails) item(list, 1)).name);
        assertTrue(((OrderDetails) item(list, 1)).completed);
    }

    public static Object item(RecyclerView list, int i) {
        return ((app.ui.adapters.PelriTixAdapter) list.getAdapter()).items.get(i);
    }

    public static RecyclerView waitForStaff(ActionBarTabs main, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.StaffDirectoryListView);
            if (list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == rows) {
                list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 360, list.getMeasuredHeight());
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no staff list of " + rows + " rows");
    }
}
