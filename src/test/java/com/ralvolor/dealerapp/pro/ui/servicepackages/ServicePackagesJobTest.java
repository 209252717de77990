/*
 * Walks the service package screens from the menu. A garage vehicle's package list leads through
 * the detail screen into both scheduling steps, while a year, make and model search ends at a
 * detail screen that cannot schedule. Each screen is opened with StartApp.open from the intent the
 * previous one started.
 */
package com.ralvolor.dealerapp.pro.ui.servicepackages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.DropOffJobsTest;
import com.ralvolor.dealerapp.pro.ui.mygarage.GarageJobTest;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep2;
import com.ralvolor.dealerapp.pro.ui.pelritix.ServiceJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/**
 * J31: service packages from the menu, for a garage vehicle (not the default) and by year, make
 * and model; a package's schedule button goes on to the scheduling wizard with the package and
 * the vehicle chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ServicePackagesJobTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    /**
     * Keeps list order, so toString gives a fixed text such as "[Brake Care, Toyota Care Basic]"
     * to compare against; an empty list gives "[]".
     */
    public static List<String> titles(List<ServicePackage> packages) {
        List<String> titles = new ArrayList<String>();
        for (ServicePackage p : packages) {
            titles.add(p.name);
        }
        return titles;
    }

    /**
     * Waits up to 10000 for the view to become visible but does not check waitUntil's result, so a
     * view that never shows is caught by the assertion after the call, not here.
     */
    public static void waitShown(View view) throws Exception {
        StartApp.waitUntil(10000, () -> view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void packagesForGarageVehicleAndByYearMakeModelLeadToScheduling() throws Exception {
        // the garage: its default 2019 Ford F-150 and a 2018 Ford Escape
        ServiceJobsTest.userWithTwoVehicles("My Escape", "2018", "Escape");
        ActionBarTabs main = StartApp.startToHome(0);
        ServicePackagesActivity entry = StartApp.open(ServicePackagesActivity.class, DropOffJobsTest.menuRow(main, "Service Packages"));

        // the Escape: the Downtown packages for a Ford Escape of that year
        GarageJobTest.tapRow(entry.listView, "My Escape");
        ServicePackagesListActivity list = StartApp.open(ServicePackagesListActivity.class, StartApp.waitForNextActivity(5000));
        waitShown(list.listView);
        assertEquals("[Ford Maintenance Plus, Brake Care]", titles(list.packageList).toString());

        list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, 0);
        ServicePackagesDetailActivity detail = StartApp.open(ServicePackagesDetailActivity.class, StartApp.waitForNextActivity(5000));
        // vehicleMatches is expected to be true for a vehicle taken from the garage; the search
        // case below expects it to be false.
        assertTrue(detail.vehicleMatches);
        assertEquals("$89.95", ((TextView) detail.findViewById(R.id.ServicePackageDetailPrice)).getText().toString());
        detail.findViewById(R.id.ServicePackageDetailScheduleBtn).performClick();
        SchedulePelriTixStep1 step1 = StartApp.open(SchedulePelriTixStep1.class, StartApp.waitForNextActivity(5000));
        // Year and make share one view and the model has another, so the two texts are joined with
        // a space: "2018 Ford" and "Escape" give "2018 Ford Escape".
        assertEquals("2018 Ford Escape", step1.vehicleYearMake.getText() + " " + step1.vehicleModel.getText());
        step1.findViewById(R.id.actionbar_next).performClick();
        SchedulePelriTixStep2 step2 = StartApp.open(SchedulePelriTixStep2.class, StartApp.waitForNextActivity(5000));
        // The adapter is set later, so the test waits for it before reading which packages are
        // selected; the failure message prints the selected names.
        StartApp.waitUntil(10000, () -> step2.adapter != null);
        assertTrue(step2.adapter.selectedNames.toString(), step2.adapter.selectedNames.contains("Ford Maintenance Plus"));

        // a search by year, make and model: 2020, Toyota, Camry
        entry.findViewById(R.id.servicePkgCustomSearchBtn).performClick();
        ServicePackagesYMMActivity ymm = StartApp.open(ServicePackagesYMMActivity.class, StartApp.waitForNextActivity(5000));
        waitShown(ymm.listView);
        assertEquals("2025", String.valueOf(ymm.listView.getAdapter().getItem(0)));
        // One list view shows years, then makes, then models. Each tap replaces its rows, which is
        // why the same ymm.listView is tapped three times.
        GarageJobTest.tapRow(ymm.listView, "2020");
        GarageJobTest.tapRow(ymm.listView, "Toyota");
        assertEquals("[Camry, Corolla, RAV4]", GarageJobTest.rows(ymm.listView).toString()); // the 2020 Toyota models with packages
        GarageJobTest.tapRow(ymm.listView, "Camry");
        ServicePackagesListActivity found = StartApp.open(ServicePackagesListActivity.class, StartApp.waitForNextActivity(5000));
        waitShown(found.listView);
        assertEquals("[Brake Care, Toyota Care Basic]", titles(found.packageList).toString());
        found.listView.performItemClick(found.listView.getAdapter().getView(1, null, found.listView), 1, 1);
        ServicePackagesDetailActivity other = StartApp.open(ServicePackagesDetailActivity.class, StartApp.waitForNextActivity(5000));
        // a searched vehicle is not in the garage, so the service cannot be scheduled for it
        assertTrue(!other.vehicleMatches);
    }
}
