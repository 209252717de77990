/*
 * Exercises the loyalty ledger screens under Robolectric. Each test starts the app through
 * StartApp and then builds each next screen by hand from the intent that
 * StartApp.waitForNextActivity hands back, because Robolectric records a started activity instead
 * of running it. Activity results travel the same way: scanRow feeds the camera's result into the
 * scan screen, and then the scan screen's result into the ledger, with
 * shadowOf(...).receiveResult. The ledger's rows are read through its list adapter only after
 * waitForRows has seen the expected count.
 */
package com.ralvolor.dealerapp.pro.ui.privinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

import app.analytics.CustomerApi;
import app.data.MainDataReader;
import app.data.UserPrefs;
import app.model.RewardItem;

/**
 * The fixed qualifiers give every test a 360 by 640 dp screen at mdpi, so layouts and list rows
 * measure the same on any machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LoyaltyProgramTest {

    @Before
    public void setUp() {
        // Sends android.util.Log output to standard out, so the app's log lines show up beside a
        // failing test.
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
    }

    /**
     * A guest with a profile opens the loyalty ledger, reads help and terms, and scans the code of a
     * task again, then of a reward: the program stores each scan and the ledger shows its points
     * (earned, then spent) on top. Rows show their dates.
     */
    @Test
    public void scannedTaskAndRewardCodesShowInLedger() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        Intent welcome = StartApp.waitForNextActivity(2000);
        // The welcome screen is built from the intent the main tabs started. The terms box must be
        // ticked before the guest login click, and the test then waits until that screen finishes.
        WelcomeActivity guest = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        guest.acceptTermsBox.setChecked(true);
        guest.guestLoginView.performClick();
        StartApp.waitUntil(10000, guest::isFinishing);
        UserPrefs.saveString(main, "firstName", "Ana");
        UserPrefs.saveString(main, "lastName", "Diaz");
        UserPrefs.saveString(main, "email", "ana.diaz@example.com");
        CustomerApi.createCustomer(main);

        StartApp.tapMenuRow(main, "Loyalty Rewards");
        Intent started = StartApp.waitForNextActivity(10000);
        assertEquals(PriviNixLedgerActivity.class.getName(), started.getComponent().getClassName());
        PriviNixLedgerActivity ledger = Robolectric.buildActivity(PriviNixLedgerActivity.class, started).setup().get();
        // Rows can arrive after setup returns, so the test polls for exactly three before reading
        // any item.
        ListView list = waitForRows(ledger, 3);
        assertEquals("Oil change visit", ((RewardItem) list.getAdapter().getItem(0)).title);
        assertEquals("200", ((RewardItem) list.getAdapter().getItem(2)).points);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2024-06-12", ((TextView) row.findViewById(R.id.LoyaltyRewardsItem2Date)).getText().toString());

        // The test expects menu id 1 to start the help screen and id 2 the terms screen; each
        // screen is built from the next started intent.
        ledger.onOptionsItemSelected(new RoboMenuItem(1));
        PriviNixHelp help = Robolectric.buildActivity(PriviNixHelp.class, StartApp.waitForNextActivity(1000)).setup().get();
        help.findViewById(R.id.PriviNixHelpOkButton).performClick();
        assertTrue(help.isFinishing());
        ledger.onOptionsItemSelected(new RoboMenuItem(2));
        PriviNixTerms terms = Robolectric.buildActivity(PriviNixTerms.class, StartApp.waitForNextActivity(1000)).setup().get();
        assertEquals(MainDataReader.getLoyaltyTermsAndConditions(terms), ((TextView) terms.findViewById(R.id.PriviNixTermsText)).getText().toString());

        // The camera feature and the CAMERA permission are given before the first scan, so the
        // scan flow can start ScanCameraActivity, which scanRow asserts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Rescanning the task row adds a new entry on top: the count goes from 3 to 4, and row 0
        // is again the oil change, now worth 100 points.
        assertEquals("Oil change visit", scanRow(ledger, 0, "SVC-DESK-7731").titleText.getText().toString());
        list = waitForRows(ledger, 4);
        assertEquals("Oil change visit", ((RewardItem) list.getAdapter().getItem(0)).title);
        assertEquals("100", ((RewardItem) list.getAdapter().getItem(0)).points);

        // the reward's row spends its points
        assertEquals("Free car wash", ((RewardItem) list.getAdapter().getItem(2)).title);
        assertEquals("Free car wash", scanRow(ledger, 2, "WASH-BAY-2").titleText.getText().toString());
        list = waitForRows(ledger, 5);
        assertEquals("Free car wash", ((RewardItem) list.getAdapter().getItem(0)).title);
        assertEquals("-150", ((RewardItem) list.getAdapter().getItem(0)).points);
    }

    /** Taps the ledger's row, scans the code with the camera and hands the scan back: the scan screen. */
    static PriviNixScanActivity scanRow(PriviNixLedgerActivity ledger, int position, String code) throws InterruptedException {
        ListView list = ledger.ledgerList;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent scanIntent = StartApp.waitForNextActivity(3000);
        PriviNixScanActivity scan = Robolectric.buildActivity(PriviNixScanActivity.class, scanIntent).setup().get();
        scan.scanButton.performClick();
        Intent camera = StartApp.waitForNextActivity(3000);
        assertEquals(ScanCameraActivity.class.getName(), camera.getComponent().getClassName());
        // Robolectric does not run the camera screen, so its result (the code under the qr_result
        // extra) is delivered straight to the scan screen.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("qr_result", code));
        assertTrue(scan.isFinishing());
        // The scan screen's result intent is handed to the ledger as the answer to the intent that
        // started the scan, which completes the round trip a device would make.
        shadowOf(ledger).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return scan;
    }

    /** A ledger that could not be downloaded opens empty, showing its empty view. */
    @Test
    public void failedLedgerDownloadShowsEmptyLedger() throws Exception {
        StartApp.startToMainTabs(0);
        PriviNixLedgerActivity ledger = Robolectric.buildActivity(PriviNixLedgerActivity.class,
                new Intent().putExtra("historyJson", "")).setup().get();
        // Zero rows still needs a non-null adapter, so this also checks that an adapter is set
        // when there is nothing to show.
        waitForRows(ledger, 0);
        assertEquals(android.view.View.VISIBLE, ledger.ledgerList.getEmptyView().getVisibility());
    }

    /**
     * Polls for up to 10000 until the adapter exists and its count equals rows exactly, so too
     * many rows fail just as too few do. A timeout fails with a message naming the expected count.
     */
    public static ListView waitForRows(PriviNixLedgerActivity ledger, int rows) throws InterruptedException {
        assertTrue("ledger without " + rows + " rows", StartApp.waitUntil(10000,
                () -> ledger.ledgerList.getAdapter() != null && ledger.ledgerList.getAdapter().getCount() == rows));
        return ledger.ledgerList;
    }
}
