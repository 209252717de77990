/*
 * Checks the rewards points lookup reached from the home menu's Rewards Points row. An unknown
 * card number must bring back the server's error as a toast. A known number must fill the result
 * fields and copy the holder's first name into the empty profile. waitUntil paces both lookups by
 * polling the screen's layouts.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.ralvolor.dealerapp.StartApp;

import app.data.UserPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class RewardPointsTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
    }

    /** A Downtown card number and its zip code give the card's balance and holder; an unknown card the server's error. */
    @Test
    public void cardNumberGivesBalanceUnknownCardGivesError() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        StartApp.tapMenuRow(main, "Rewards Points");
        Intent started = StartApp.waitForNextActivity(2000);
        assertEquals(NCompassTracActivity.class.getName(), started.getComponent().getClassName());
        NCompassTracActivity screen = Robolectric.buildActivity(NCompassTracActivity.class, started).setup().get();

        screen.cardNumberField.setText("7000000000");
        screen.zipCodeField.setText("48201");
        screen.checkButton.performClick();
        // After the failed lookup the screen returns to its input layout, and the toast carries
        // the server's message.
        waitUntil(screen, screen.inputLayout);
        assertEquals("No rewards card 7000000000 at this dealership.", ShadowToast.getTextOfLatestToast());

        // The zip code typed for the first lookup stays in its field, so only the card number
        // changes.
        screen.cardNumberField.setText("7001234567");
        screen.checkButton.performClick();
        waitUntil(screen, screen.resultLayout);
        // The result reuses phoneText for the points balance and emailText for the holder's name.
        assertEquals("1,250", screen.phoneText.getText().toString());
        assertEquals("Dana Reyes", screen.emailText.getText().toString());
        assertEquals("7001234567", screen.rewardsNumberText.getText().toString());
        // the card holder's name fills the empty profile
        assertEquals("Dana", UserPrefs.getFirstNameOr(screen, ""));
    }

    /**
     * Polls until the given layout is visible and the loading layout is hidden. Requiring loading
     * to be hidden keeps the wait from passing too early when the target layout was already
     * showing before the request.
     */
    public static void waitUntil(NCompassTracActivity screen, View shown) throws InterruptedException {
        StartApp.waitUntil(10000, () -> shown.getVisibility() == View.VISIBLE && screen.loadingLayout.getVisibility() != View.VISIBLE);
    }
}
