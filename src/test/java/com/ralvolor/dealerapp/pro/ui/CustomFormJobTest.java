/*
 * Robolectric tests that drive the app from the home screen through its menu into a custom form
 * and the Credit700Form. They check toasts, inline errors, started activities, a scheduled alarm
 * and the bodies the app posted to the test server. The helpers stack: mainWithProfile saves a
 * profile, bodyShopForm opens a custom form on top of it, and submitCredit fills and sends one
 * credit form. StartApp waits and idles let queued tasks and activity starts finish before each
 * assertion reads their results.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.recievers.NotificationPublisher;
import com.ralvolor.dealerapp.pro.logic.views.TermsConditionsCompoundView;
import com.ralvolor.dealerapp.pro.logic.views.TextEditCompoundView;

import app.customform.actions.CustomFormFragment;
import app.ui.handlers.Credit700Form;
import standin.StandInRequest;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CustomFormJobTest {

    /**
     * Runs before every test; routing ShadowLog to stdout makes the app's log calls show in the
     * test output.
     */
    @Before
    public void setUp() {
        StartApp.prepareHost();
        ShadowLog.stream = System.out;
    }

    /**
     * Finds the compound view tagged with the field's label and sets its inner EditText; a missing
     * tag makes the cast or call throw.
     */
    static void type(View form, String label, String text) {
        ((TextEditCompoundView) form.findViewWithTag(label)).editText.setText(text);
    }

    static ActionBarTabs mainWithProfile() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        StartApp.tap(main.getWindow().getDecorView(), "Welcome");
        // The intent the Welcome tap started is used to build and set up the profile screen, so
        // its fields exist before they are filled.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, StartApp.waitForNextActivity(5000)).setup().get();
        profile.firstNameField.setText("Dana");
        profile.lastNameField.setText("Reyes");
        profile.emailField.setText("dana@example.com");
        profile.saveButton.performClick();
        // the new profile goes on to the log-in screen, which the user leaves
        while (StartApp.waitForNextActivity(2000) != null) {
        }
        // Returns the home activity itself, not the profile screen, so later steps tap its menu.
        return main;
    }

    /** The menu's custom form 12 (Body Shop Estimate), its vehicle typed in. */
    static CustomFormFragment bodyShopForm() throws Exception {
        ActionBarTabs main = mainWithProfile();
        StartApp.tapMenuRow(main, "Body Shop Estimate");
        // The pause gives the fragment time to load before it is looked up in content_frame.
        StartApp.idleFor(1500);
        CustomFormFragment form = (CustomFormFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The title check makes sure the tapped row opened the intended form before any fields are
        // typed.
        assertEquals("Body Shop Estimate", main.getSupportActionBar().getTitle().toString());
        type(form.getView(), "Vehicle", "2019 Honda Civic");
        return form;
    }

    /** J10: a custom form refuses an empty required field, then posts its fields with the profile. */
    @Test
    public void customFormRefusesBlankRequiredFieldThenPosts() throws Exception {
        CustomFormFragment form = bodyShopForm();
        // The first send has "What happened?" still empty, so it must be refused with both a toast
        // and an inline error.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        assertEquals("Some required fields are blank.", ShadowToast.getTextOfLatestToast());
        assertEquals("Field cannot be blank.", ((TextEditCompoundView) form.getView().findViewWithTag("What happened?")).editText.getError().toString());

        // The non-ASCII character checks that the answer reaches the posted body unchanged, as the
        // later contains check requires.
        type(form.getView(), "What happened?", "Scraped the rear bumper at the café");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        StartApp.idleFor(1500);
        assertEquals("Form sent!", ShadowToast.getTextOfLatestToast());
        // posted lists the bodies sent to that path in order, so the last one belongs to this
        // send.
        List<String> posted = StandInServer.posted("/mlinkappcenter/api/custom-forms/completed-forms");
        String body = posted.get(posted.size() - 1);
        // Besides the form id and typed answer, the body must carry the profile's email as a "User
        // Email" field that was never typed into the form.
        assertTrue(body, body.contains("\"CustomFormId\":\"12\"") && body.contains("{\"FieldLabel\":\"What happened?\",\"Response\":\"Scraped the rear bumper at the café\"}")
                && body.contains("{\"FieldLabel\":\"User Email\",\"Response\":\"dana@example.com\"}"));
    }

    /** J10: a picked photo and a captured video are put to the file store's HTTPS URLs, and the form posts their URLs. */
    @Test
    public void customFormUploadsPickedPhotoAndCapturedVideo() throws Exception {
        CustomFormFragment form = bodyShopForm();
        ActionBarTabs main = (ActionBarTabs) form.getActivity();
        type(form.getView(), "What happened?", "Hail");

        // A real 40x30 PNG is written to the cache directory so the picker result points at a
        // readable file.
        File photo = new File(main.getCacheDir(), "dent.png");
        Bitmap dent = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        dent.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        dent.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ((ViewGroup) form.getView().findViewWithTag("Photo")).getChildAt(1).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = StartApp.waitForNextActivity(3000);
        // The file's Uri is delivered as the picker's result, as a gallery pick would return it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the camera records into the file the capture screen names; the test writes it, and its
        // size (40x30), length (2 ms) and middle frame, as the device would
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The camera feature and both permissions are granted up front so capture starts without a
        // prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ((ViewGroup) form.getView().findViewWithTag("Video")).getChildAt(1).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent capture = StartApp.waitForNextActivity(3000);
        VideoCaptureActivity camera = Robolectric.buildActivity(VideoCaptureActivity.class, capture).setup().get();
        // The preview callback is called by hand because no surface is created in the test.
        camera.surfaceCreated(camera.previewHolder);
        camera.recordButton.performClick();
        // The bytes are written after the first click, once outputFile is named, and before the
        // later clicks, so the recording exists when it is read.
        Files.write(camera.outputFile.toPath(), "recorded video".getBytes("UTF-8"));
        String recorded = camera.outputFile.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addMetadata(recorded, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
        // Frame time is in microseconds while duration is in ms, so 1000 is 1 ms, the middle of
        // the 2 ms video.
        ShadowMediaMetadataRetriever.addFrame(recorded, 1000, dent);
        camera.recordButton.performClick();
        camera.recordButton.performClick();
        // After the third click the capture screen must have ended itself with a result.
        assertTrue(camera.isFinishing());
        // The camera's own result code and intent are handed back to the home activity as the
        // capture result.
        shadowOf(main).receiveResult(capture, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        // The longer idle leaves time for both uploads and the form post.
        StartApp.idleFor(3000);
        assertEquals("Form sent!", ShadowToast.getTextOfLatestToast());
        List<String> posted = StandInServer.posted("/mlinkappcenter/api/custom-forms/completed-forms");
        // JSON-escaped slashes are undone so the URL patterns can match.
        String body = posted.get(posted.size() - 1).replace("\\/", "/");
        // Group 1 captures the uploaded URL up to the closing quote of its Response value.
        Matcher photoUrl = Pattern.compile("\"Photo\",\"Response\":\"(https://127.0.0.1/uploads/[^\"]+)").matcher(body);
        Matcher videoUrl = Pattern.compile("\"Video\",\"Response\":\"(https://127.0.0.1/uploads/[^\"]+)").matcher(body);
        assertTrue(body, photoUrl.find() && videoUrl.find());
        // the host's media store gives picked images as 100x100 bitmaps; the JPEG arrives whole
        Bitmap sent = BitmapFactory.decodeStream(new URL(photoUrl.group(1)).openStream());
        assertEquals(100, sent.getWidth());
        // The video must arrive as exactly the bytes written earlier, read in full from its URL.
        assertEquals("recorded video", new String(StandInRequest.readBytes(new URL(videoUrl.group(1)).openStream()), "UTF-8"));
    }

    /** J11: the 700Credit form needs its terms accepted; the bureau's answer for the posted name and zip plays the approved video. */
    @Test
    public void credit700ApprovedPlaysApprovedVideo() throws Exception {
        ActionBarTabs main = mainWithProfile();
        StartApp.tapMenuRow(main, "Get Pre-Qualified");
        StartApp.idleFor(500);
        Credit700Form form = (Credit700Form) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        type(form.getView(), "Full Name", "Dana Reyes");
        type(form.getView(), "Address", "1 Peachtree St");
        type(form.getView(), "City", "Atlanta");
        type(form.getView(), "Zip Code", "30301");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        // showedToast checks every toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("You have to accept Privacy Policy to proceed"));

        ((TermsConditionsCompoundView) form.getView().findViewWithTag("Terms & Conditions")).checkBox.setChecked(true);
        ((TermsConditionsCompoundView) form.getView().findViewWithTag("Privacy Policy")).checkBox.setChecked(true);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        // Accepting both checkboxes lets the send go through, and the result is the intent of the
        // screen started next.
        Intent video = StartApp.waitForNextActivity(5000);
        assertEquals(VideoShowActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("VIDEO_URL"), video.getStringExtra("VIDEO_URL").endsWith("/Approved.mp4"));
        List<String> posted = StandInServer.posted("/mlinkappcenter/api/customers/");
        // The last body posted to the customers path must carry the zip that was typed.
        assertTrue(posted.get(posted.size() - 1), posted.get(posted.size() - 1).contains("\"Zip\":\"30301\""));
        // the approval also schedules the local notification (NotificationPublisher)
        android.app.AlarmManager alarms = (android.app.AlarmManager) main.getSystemService(android.content.Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped to the intent it would broadcast, which must
        // target NotificationPublisher.
        Intent publish = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(), publish.getComponent().getClassName());

        // a low score plays the not-approved video; no file for the name asks for the SSN, which finds the file
        assertEquals("Not+Approved.mp4", submitCredit(main, "Sam Ortiz", "30305").getStringExtra("VIDEO_URL").replaceAll(".*/", ""));
        // null means no screen started within 3 s; the form stays open and asks for the SSN.
        assertEquals(null, submitCredit(main, "Robin H.", "30318"));
        assertEquals("Please enter your SSN to help us find a match", ShadowToast.getTextOfLatestToast());
        // The fragment is looked up again so the test acts on whatever form is now in
        // content_frame.
        Credit700Form form2 = (Credit700Form) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(View.VISIBLE, form2.getView().findViewWithTag("Ssn").getVisibility());
        type(form2.getView(), "Ssn", "456789123");
        form2.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        // Sending with the SSN filled in must now lead to the approved video.
        assertTrue(StartApp.waitForNextActivity(3000).getStringExtra("VIDEO_URL").endsWith("/Approved.mp4"));
    }

    /**
     * Reopens the form from the menu each call, fills it, accepts both checkboxes and sends, and
     * returns the started intent or null when none started within 3 s.
     */
    static Intent submitCredit(ActionBarTabs main, String name, String zip) throws Exception {
        StartApp.tapMenuRow(main, "Get Pre-Qualified");
        StartApp.idleFor(300);
        Credit700Form form = (Credit700Form) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        type(form.getView(), "Full Name", name);
        type(form.getView(), "Address", "1 Main St");
        type(form.getView(), "City", "Atlanta");
        type(form.getView(), "Zip Code", zip);
        ((TermsConditionsCompoundView) form.getView().findViewWithTag("Terms & Conditions")).checkBox.setChecked(true);
        ((TermsConditionsCompoundView) form.getView().findViewWithTag("Privacy Policy")).checkBox.setChecked(true);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        return StartApp.waitForNextActivity(3000);
    }
}
