/*
 * Drives the registration path end to end under Robolectric. It starts the app to its welcome
 * screen, then walks the terms screen through a decline and then an accept. It fills the profile
 * form from Facebook user info, a scanned rewards number and typed fields, and checks each
 * validation alert before the save goes through. Robolectric does not launch activities itself, so
 * each screen is built by hand from the intent the previous one started, and results are handed
 * back with receiveResult. The save is confirmed twice: once in the server's recorded posts and
 * once in the customer id stored in UserPrefs.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.facebook.AccessToken;

import app.data.UserPrefs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ProfileJobTest {

    /**
     * StartApp.prepareHost runs before each test. Setting ShadowLog.stream to System.out makes
     * Robolectric print the app's android.util.Log calls to the test console.
     */
    @Before
    public void setUp() {
        StartApp.prepareHost();
        ShadowLog.stream = System.out;
    }

    /**
     * Starts the app toward the main tabs and returns the WelcomeActivity it launches first. The
     * assertion fails if the next started activity is anything else. setup() takes the built
     * activity through its create, start and resume lifecycle. The method is public and static so
     * other tests can reuse it.
     */
    public static WelcomeActivity welcome() throws Exception {
        StartApp.startToMainTabs(0);
        Intent intent = StartApp.waitForNextActivity(10000);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** J44 + J8: the welcome screen's terms (declined, then accepted), then the profile typed in, a scanned rewards card, saved and stored by the server. */
    @Test
    public void acceptTermsThenSaveProfileIsStoredByServer() throws Exception {
        WelcomeActivity welcome = welcome();
        welcome.registerButton.performClick();
        // While the terms box is unchecked, Register is refused with this toast.
        assertEquals("You must accept terms and conditions to proceed.", ShadowToast.getTextOfLatestToast());

        welcome.termsView.performClick();
        Intent terms = StartApp.waitForNextActivity(5000);
        // The extra defaults to false, so the assertion fails if the welcome screen does not ask
        // the terms screen to show its accept and decline buttons.
        assertTrue(terms.getBooleanExtra("displayAcceptDeclineButtons", false));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, terms).setup().get();
        policy.findViewById(R.id.privacyPolicyDecline).performClick();
        assertTrue(policy.isFinishing());
        // Declining must finish the screen with termsAccepted false. The default of true makes a
        // missing extra fail the assertion.
        assertFalse(shadowOf(policy).getResultIntent().getBooleanExtra("termsAccepted", true));
        // Results are not routed between hand-built activities. The policy's result code and
        // intent are therefore delivered to the welcome screen explicitly, matched by the request
        // intent it started.
        shadowOf(welcome).receiveResult(terms, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        assertFalse(welcome.acceptTermsBox.isChecked());

        // The second round accepts, which must leave the terms box checked so Register can
        // proceed.
        welcome.termsView.performClick();
        terms = StartApp.waitForNextActivity(5000);
        policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, terms).setup().get();
        policy.findViewById(R.id.privacyPolicyAccept).performClick();
        shadowOf(welcome).receiveResult(terms, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        assertTrue(welcome.acceptTermsBox.isChecked());

        welcome.registerButton.performClick();
        Intent profileIntent = StartApp.waitForNextActivity(5000);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        // Facebook: no signed-in user here, so the login is cancelled and the fields stay empty.
        profile.loadFacebookButton.performClick();
        assertEquals("", profile.firstNameField.getText().toString());
        // signed in, the portal's user info for the Facebook user id fills the name and email
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "10150"));
        profile.loadFacebookButton.performClick();
        // The idle gives the user-info lookup for the signed-in token time to fill the fields.
        StartApp.idleFor(1500);
        // The current AccessToken is process-wide. It is cleared as soon as the lookup is done so
        // it does not carry into later steps or tests.
        AccessToken.setCurrentAccessToken(null);
        assertEquals("Reyes", profile.lastNameField.getText().toString());
        assertEquals("dana.reyes@example.com", profile.emailField.getText().toString());
        // The last name is emptied on purpose so the first save below hits the blank-name alert.
        profile.lastNameField.setText("");

        profile.rewardsIcon.performClick();
        Intent scan = StartApp.waitForNextActivity(5000);
        assertEquals(ScanCameraActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("from_identity", scan.getStringExtra("fromWhatActivity"));
        // The camera screen is never built. A RESULT_OK intent carrying rewardsNumber is handed
        // straight back, and that is what fills the rewards field.
        shadowOf(profile).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("rewardsNumber", "RW-77120"));
        assertEquals("RW-77120", profile.rewardsNumberField.getText().toString());

        profile.firstNameField.setText("Dana");
        profile.saveButton.performClick();
        // alertText also dismisses the dialog, so the next save's alert becomes the latest one
        // read.
        assertEquals(profile.getString(R.string.blank_name), alertText());
        profile.lastNameField.setText("Reyes");
        profile.phoneField.setText("5551234567");
        // This email form is rejected with emailInvalid. The full address set two steps later
        // passes.
        profile.emailField.setText("dana@example");
        profile.saveButton.performClick();
        assertEquals(profile.getString(R.string.emailInvalid), alertText());
        profile.emailField.setText("dana@example.com");
        profile.zipCodeField.setText("30301");
        profile.saveButton.performClick();
        Intent next = StartApp.waitForNextActivity(10000);
        assertEquals(CustomScreenActivity.class.getName(), next.getComponent().getClassName());
        // The CustomScreenActivity is told which screen to show through a string extra stored
        // under a null key.
        assertEquals("log-in-now", next.getStringExtra(null));
        // the log-in screen opens at once; the profile is posted in the background
        StartApp.waitUntil(10000, () -> postedProfile() != null);
        String saved = postedProfile();
        // Passing saved as the message prints the posted body on failure. The check proves the
        // scanned number was sent along with the typed fields.
        assertTrue(saved, saved != null && saved.contains("rewards_number=RW-77120"));
        StartApp.idleFor(300);
        // The customer id must be one or more digits. That rules out an empty or missing id, so
        // the server's reply was stored.
        assertTrue(UserPrefs.getCustomerId(profile), UserPrefs.getCustomerId(profile).matches("[0-9]+"));
    }

    /** The customer the profile screen posted, or null. */
    static String postedProfile() {
        // Keeps the last recorded create_new_customer body that carries this test's first name and
        // phone. It returns null when none matches, which is the condition the waitUntil above
        // polls on.
        String saved = null;
        for (String body : StandInServer.posted("/appcenter/api/customers/create_new_customer")) {
            if (body.contains("first_name=Dana") && body.contains("phone=5551234567")) {
                saved = body;
            }
        }
        return saved;
    }

    static String alertText() {
        // A dialog must already be showing; otherwise getLatestDialog gives null and the next line
        // throws.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String text = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return text;
    }
}
