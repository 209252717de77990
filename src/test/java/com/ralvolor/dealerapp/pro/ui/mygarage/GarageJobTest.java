/*
 * Drives the My Garage screens end to end under Robolectric, from app start through adding,
 * viewing, editing and deleting vehicles and their service history. Each test builds a fresh home
 * screen with openGarage, then steps from screen to screen. Each step takes the Intent returned by
 * StartApp.waitForNextActivity and opens it with StartApp.open, so activities run one after
 * another rather than through the platform's back stack. Results are checked in three places: the
 * on-device VehicleDataSource, the bodies recorded by StandInServer, and the maps kept by
 * StandInGarage and StandInService. Tests also write into those maps, under their locks, to play
 * the dealer's side. The public static helpers are shared by other job tests, so their signatures
 * and the fixed values they enter are relied on elsewhere.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code39Writer;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;
import com.ralvolor.dealerapp.pro.ui.QrActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesJobTest;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;
import com.ralvolor.dealerapp.pro.logic.pagers.MyGaragePager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.StandInGarage;
import standin.StandInServer;
import standin.StandInService;

import app.analytics.CustomerApi;
import app.garage.detail.InventoryMainActivity;
import app.storage.db.VehicleDataSource;

/**
 * My Garage from the app's start: adding vehicles (typed VIN, scanned VIN, Year-Make-Model),
 * the vehicle list and detail, mileage, and service history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GarageJobTest {

    @Before
    public void setUp() throws Exception {
        // Sends android.util.Log output to the console so app logging shows in the test run.
        ShadowLog.stream = System.out;
        // Runs before every test, so each test starts from a freshly prepared host rather than one
        // left by an earlier test.
        StartApp.prepareHost();
    }

    /** Launcher to the main tabs, then the My Garage tab of the bottom navigation. */
    public static MyGarageFragment openGarage() throws Exception {
        // Builds the home tabs and waits for the first screen to settle; the created customer
        // makes the garage keep vehicles on the server rather than only on the device.
        ActionBarTabs tabs = StartApp.startToHome(0);
        // A customer who has saved a profile (vehicles of guests stay on the device).
        CustomerApi.createCustomer(tabs);
        // Selecting the item starts a new ActionBarTabs instead of swapping the fragment in place,
        // so the following lines rebuild the activity from the Intent it launched.
        tabs.bottomNavigation.setSelectedItemId(3);
        Intent garage = StartApp.waitForNextActivity(5000);
        // setup() takes the activity through create, start and resume, so the fragment in
        // content_frame exists by the time it is looked up.
        ActionBarTabs main = Robolectric.buildActivity(ActionBarTabs.class, garage).setup().get();
        StartApp.waitForNextActivity(2000); // its welcome screen again
        return (MyGarageFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the chooser's row with this label (the rows offered depend on the app's features). */
    public static void choose(String label) {
        // Only the most recently shown dialog is searched, so this must follow directly on the
        // click that opened the chooser.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = chooser.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by exact String equality against the adapter items, and the first
            // match wins; a label that is absent fails the test rather than silently doing
            // nothing.
            if (label.equals(rows.getItem(i))) {
                shadowOf(chooser).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    public static void tapRow(ListView list, String text) {
        // Drains pending main-thread work first so that an adapter filled by a just-finished load
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Vehicle rows are matched by their name field, and any other item by its string form,
            // so the same helper serves the garage list, the year/make/model lists and the trim
            // list.
            if (text.equals(item instanceof Vehicle ? ((Vehicle) item).name : String.valueOf(item))) {
                // The row view is built fresh from the adapter, and the row position doubles as
                // the id passed to the click listener.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // The failure message lists every row's string form, which shows what the list did hold.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Casts every item to Vehicle, so this is only for lists that hold vehicles, such as
            // the garage list; other lists throw ClassCastException here.
            names.add(((Vehicle) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** A camera preview frame (NV21: the luminance plane, then chroma) showing a Code 39 label. */
    public static byte[] frame(String text, int width, int height) throws Exception {
        // The bars take half the frame's height; with the 640 by 160 frame used by
        // scannedVinChoosesTrim they are 80 rows tall.
        BitMatrix bars = new Code39Writer().encode(text, BarcodeFormat.CODE_39, width, height / 2);
        // NV21 keeps one luminance byte per pixel followed by half as many chroma bytes, so 640 by
        // 160 gives 102400 plus 51200, or 153600 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every byte starts at 255, giving a white background; only luminance bytes are darkened
        // below.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                if (bars.get(x, y)) {
                    // Offsetting by a quarter of the height centres the bars vertically: with
                    // height 160 the 80 bar rows land on rows 40 to 119 of the luminance plane.
                    frame[(y + height / 4) * width + x] = 0;
                }
            }
        }
        return frame;
    }

    /** "Full Manual Entry" of a vehicle from the garage, through the form and the mileage screen. */
    public static Vehicle addManualVehicle(MyGarageFragment garage, String year, String make, String model, String mileage) throws Exception {
        // Returns the form activity so it can serve as the Context for the database below.
        VehicleAddEditView form = enterManualVehicle(garage.addVehicleButton, year, make, model, mileage);
        // Waits for the screen the mileage save opens before the garage reloads.
        StartApp.waitForNextActivity(10000);
        // onResume is called by hand so the fragment reloads its list from storage, because the
        // fragment is not resumed again by any real navigation.
        garage.onResume();
        VehicleDataSource db = new VehicleDataSource(form);
        db.open();
        // The manual form sets no vehicle name, so the stored vehicle is looked up by year, make
        // and model joined with single spaces, e.g. "2018" "Mazda" "CX-5" gives "2018 Mazda CX-5".
        return db.getVehicleByName(year + " " + make + " " + model);
    }

    /** The add button, "Full Manual Entry", the form and the mileage screen saved: the form. */
    public static VehicleAddEditView enterManualVehicle(View addButton, String year, String make, String model, String mileage) throws Exception {
        addButton.performClick();
        // The chooser's rows vary with the app's features, so the row is picked by label rather
        // than by position.
        choose("Full Manual Entry");
        VehicleAddEditView form = StartApp.open(VehicleAddEditView.class, StartApp.waitForNextActivity(5000));
        form.year.setText(year);
        form.make.setText(make);
        form.model.setText(model);
        // Every manual vehicle gets this plate, which vehicleDetailUpdatesMileageAndDeletes later
        // reads back on the detail and edit screens.
        form.license.setText("GAR 4521");
        // Saving the form is what opens the mileage screen; the vehicle is only complete once the
        // mileage is saved too.
        shadowOf(form).clickMenuItem(R.id.menu_save);
        VehicleMileageActivity mileageScreen = StartApp.open(VehicleMileageActivity.class, StartApp.waitForNextActivity(10000));
        mileageScreen.currentMileageField.setText(mileage);
        // The estimated mileage is fixed, and only the current reading varies between callers.
        mileageScreen.estimatedMileageField.setText("12000");
        mileageScreen.saveButton.performClick();
        return form;
    }

    /** Taps the garage list's vehicle and returns the detail the pager shows, loaded. */
    public static InventoryMainActivity openDetail(MyGarageFragment garage, String name) throws Exception {
        tapRow(garage.listView, name);
        // Tapping the row opens a pager activity; the detail is its first fragment.
        MyGaragePager pager = StartApp.open(MyGaragePager.class, StartApp.waitForNextActivity(5000));
        // The extra wait lets the detail finish loading the vehicle before callers read its views.
        StartApp.waitForNextActivity(3000);
        return (InventoryMainActivity) pager.getSupportFragmentManager().getFragments().get(0);
    }

    public static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // The \A delimiter matches only at the start of input, so the whole body comes back as one
        // token; an empty body has no token and gives "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * J17: the garage's add button, "Manually Enter VIN", a short and an unknown VIN refused, a
     * typed VIN that decodes to one vehicle, the add form saved, the mileage entered: the vehicle
     * is stored with the server's id and its mileage, and shows in the garage list.
     */
    @Test
    public void typedVinAddsVehicleToGarage() throws Exception {
        MyGarageFragment garage = openGarage();
        // A customer just created has no vehicles, so the garage starts empty and the later count
        // of 1 is the vehicle added here.
        assertEquals(0, garage.listView.getAdapter().getCount());
        garage.addVehicleButton.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the chooser's first row by position, which holds "Manually Enter VIN" as long as
        // the chooser keeps that order.
        shadowOf(chooser).clickOnItem(0); // Manually Enter VIN
        VehicleInputVinActivity input = StartApp.open(VehicleInputVinActivity.class, StartApp.waitForNextActivity(5000));
        // a VIN of other than 17 characters is refused before any lookup
        input.vinField.setText("1FTEW1EP0LFA5432");
        // This VIN is one character short, at 16 characters.
        input.decodeButton.performClick();
        assertEquals(input.getString(R.string.the_vin_number_needs_to_be_17_characters_in_length_),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // one the decoder does not know (a wrong check digit) gives the not-found message
        input.vinField.setText("1FTEW1EP1LFA54321");
        input.decodeButton.performClick();
        // A null result means the lookup opened no screen within three seconds, so the refused VIN
        // stays on the input screen.
        assertEquals(null, StartApp.waitForNextActivity(3000));
        assertEquals(input.getString(R.string.this_vin_could_not_be_found_in_the_database_please_confirm_vin_is_correctly_entered_),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        input.vinField.setText("1FTEW1EP0LFA54321");
        input.decodeButton.performClick();
        // A VIN the decoder knows opens the add form already filled with make and trim.
        VehicleAddEditView form = StartApp.open(VehicleAddEditView.class, StartApp.waitForNextActivity(10000));
        assertEquals("Ford", form.make.getText().toString());
        assertEquals("XLT", form.trim.getText().toString());
        shadowOf(form).clickMenuItem(R.id.menu_save);
        VehicleMileageActivity mileage = StartApp.open(VehicleMileageActivity.class, StartApp.waitForNextActivity(10000));
        mileage.currentMileageField.setText("12500");
        mileage.estimatedMileageField.setText("15000");
        mileage.saveButton.performClick();
        StartApp.waitForNextActivity(10000);

        VehicleDataSource db = new VehicleDataSource(form);
        db.open();
        // The form gets its name from the decoded vehicle, so the lookup uses that name rather
        // than anything typed.
        Vehicle stored = db.getVehicleByName("2020 Ford F-150");
        assertEquals("1FTEW1EP0LFA54321", stored.vin);
        assertEquals("12500", stored.odometer);
        // The id is checked to be above 5000, which the test's description ties to the id coming
        // from the server rather than from the device.
        assertTrue(stored.vehicleId > 5000);
        List<String> posted = StandInServer.posted("/mlinkcloud/api/v1/customer-vehicles");
        // Only the last body posted to the collection is checked, so earlier posts in the run do
        // not affect the test.
        assertTrue(posted.toString(), posted.get(posted.size() - 1).contains("\"vin\":\"1FTEW1EP0LFA54321\""));
        // the mileage went on as an update of that vehicle
        String onServer = get("http://127.0.0.1:18080/mlinkcloud/api/v1/customer-vehicles/" + stored.vehicleId);
        assertTrue(onServer, onServer.contains("\"odometerReading\":\"12500\""));

        // Reloads the list by hand, as in addManualVehicle.
        garage.onResume();
        ListView list = garage.listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2020 Ford F-150", ((Vehicle) list.getAdapter().getItem(0)).name);
    }

    /**
     * J17: "Scan Vin": a door-jamb label (Code 39, with the leading I of imported vehicles) in
     * the camera frame gives the VIN; it decodes to two trims, the chosen one goes on the form.
     */
    @Test
    public void scannedVinChoosesTrim() throws Exception {
        // Camera permission is granted before the scanner opens; the scan screen is entered only
        // after it has been granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyGarageFragment garage = openGarage();
        garage.addVehicleButton.performClick();
        choose("Scan Vin");
        QrActivity scan = StartApp.open(QrActivity.class, StartApp.waitForNextActivity(5000));
        Camera.Parameters parameters = scan.camera.getParameters();
        // The preview size is set to the frame's dimensions so the preview callback reads the
        // bytes as a 640 by 160 NV21 image.
        parameters.setPreviewSize(640, 160);
        scan.camera.setParameters(parameters);
        // The frame is fed straight to the preview callback, without a running camera.
        scan.previewCallback.onPreviewFrame(frame("I1HGCV1F39KA012345", 640, 160), scan.camera);
        VehicleInputVinActivity input = StartApp.open(VehicleInputVinActivity.class, StartApp.waitForNextActivity(5000));
        // The scanned text carries a leading I, which is dropped before the VIN reaches the input
        // field.
        assertEquals("1HGCV1F39KA012345", input.vinField.getText().toString());
        input.decodeButton.performClick();
        VehicleTrimStyleActivity trims = StartApp.open(VehicleTrimStyleActivity.class, StartApp.waitForNextActivity(10000));
        assertEquals(2, trims.styleList.getAdapter().getCount());
        // Taps the second of the two trims, the one whose model and trim the form then shows.
        trims.styleList.performItemClick(trims.styleList.getAdapter().getView(1, null, trims.styleList), 1, 1);
        VehicleAddEditView form = StartApp.open(VehicleAddEditView.class, StartApp.waitForNextActivity(5000));
        assertEquals("Accord", form.model.getText().toString());
        assertEquals("Sport", form.trim.getText().toString());
        // The aCode is not a visible field; it is carried on the form from the chosen trim.
        assertEquals("USC90HOC022A0", form.aCode);
    }

    /**
     * J17: "Enter Year, Make, Model": year, make, model and trim picked from the server's lists
     * go on the form; its notes button saves the vehicle, which lands in the garage with its
     * aCode, and opens its notes, which are stored with it.
     */
    @Test
    public void yearMakeModelAddsVehicle() throws Exception {
        MyGarageFragment garage = openGarage();
        garage.addVehicleButton.performClick();
        choose("Enter Year, Make, Model");
        VehicleYMMActivity ymm = StartApp.open(VehicleYMMActivity.class, StartApp.waitForNextActivity(5000));
        // Each one-second wait lets the next list arrive from the server before its rows are read
        // or tapped.
        StartApp.waitForNextActivity(1000);
        // The first list shows years, then makes after a year, then models after a make, then
        // trims after a model.
        assertEquals(Arrays.asList("2020", "2019"), rows(ymm.listView));
        tapRow(ymm.listView, "2020");
        StartApp.waitForNextActivity(1000);
        assertEquals(Arrays.asList("Ford", "Honda"), rows(ymm.listView));
        tapRow(ymm.listView, "Honda");
        StartApp.waitForNextActivity(1000);
        tapRow(ymm.listView, "Civic");
        StartApp.waitForNextActivity(1000);
        assertEquals(Arrays.asList("EX", "Sport"), rows(ymm.listView));
        tapRow(ymm.listView, "EX");
        VehicleAddEditView form = StartApp.open(VehicleAddEditView.class, StartApp.waitForNextActivity(5000));
        // A typed name replaces the year-make-model default, so the stored vehicle is found by
        // this name below.
        form.vehicleName.setText("Family car");
        // The notes button saves the vehicle before opening the notes, so no separate form save is
        // needed.
        form.notesButton.performClick();
        VehicleNotesActivity notes = StartApp.open(VehicleNotesActivity.class, StartApp.waitForNextActivity(5000));
        notes.notesField.setText("Roof rack fitted");
        notes.saveButton.performClick();
        // Saving the notes leads on to the mileage screen, which is only opened here and not
        // filled in.
        StartApp.open(VehicleMileageActivity.class, StartApp.waitForNextActivity(10000));

        VehicleDataSource db = new VehicleDataSource(form);
        db.open();
        Vehicle stored = db.getVehicleByName("Family car");
        // Year, make, model and trim are joined into one string, so one assertion checks all four
        // picked values.
        assertEquals("2020 Honda Civic EX", stored.year + " " + stored.make + " " + stored.model + " " + stored.trim);
        assertEquals("USC00HOC101A0", stored.aCode);
        assertEquals("Roof rack fitted", stored.notes);
    }

    /**
     * J16: the garage list opens the vehicle's detail (VIN, plate, mileage); a photo picked from
     * the gallery goes to the server with the next save, "update mileage", which refuses a lower
     * reading and whose new reading the detail then shows; J17's notes, written from the edit
     * screen, are stored and shown when it opens again; "delete", from the edit screen and from
     * the detail's menu, empties the garage.
     */
    @Test
    public void vehicleDetailUpdatesMileageAndDeletes() throws Exception {
        MyGarageFragment garage = openGarage();
        // Two vehicles are added so that the deletes at the end can be seen to remove one at a
        // time.
        addManualVehicle(garage, "2016", "Citroën", "C4", "88000");
        List<String> posted = StandInServer.posted("/mlinkcloud/api/v1/customer-vehicles");
        // The whole list of posted bodies is searched, because the second vehicle is posted after
        // this one.
        assertTrue(posted.toString(), posted.toString().contains("\"make\":\"Citroën\""));
        addManualVehicle(garage, "2018", "Mazda", "CX-5", "30000");
        InventoryMainActivity detail = openDetail(garage, "2018 Mazda CX-5");
        assertEquals("GAR 4521", detail.licPlateText.getText().toString());
        // Only "30" is looked for, so the check does not depend on how the detail formats the
        // 30000 reading.
        assertTrue(detail.mileageText.getText().toString(), detail.mileageText.getText().toString().contains("30"));

        detail.vehicleImage.performClick();
        Intent pick = StartApp.waitForNextActivity(3000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The photo is written into the app's cache directory and handed back as a file Uri, as a
        // gallery pick would return it.
        File photo = new File(garage.context.getCacheDir(), "cx5.jpg");
        Bitmap taken = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Delivers the picked photo as the result of the pick Intent the detail started.
        shadowOf(detail.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        detail.updateMileageText.performClick();
        Intent mileageIntent = StartApp.waitForNextActivity(5000);
        VehicleMileageActivity mileage = StartApp.open(VehicleMileageActivity.class, mileageIntent);
        mileage.currentMileageField.setText("29000");
        mileage.estimatedMileageField.setText("12000");
        mileage.saveButton.performClick();
        String lower = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message names the stored reading, so entering 29000 against a stored 30000 is
        // refused.
        assertTrue(lower, lower.endsWith("previous mileage of 30000"));
        mileage.currentMileageField.setText("31250");
        mileage.estimatedMileageField.setText("12000");
        mileage.saveButton.performClick();
        // The higher reading is accepted, and the screen finishes instead of showing a message.
        assertTrue(mileage.isFinishing());
        // The mileage screen's result code and Intent are handed back to the detail by hand, since
        // the two activities were opened separately.
        shadowOf(detail.getActivity()).receiveResult(mileageIntent, shadowOf(mileage).getResultCode(), shadowOf(mileage).getResultIntent());
        StartApp.waitForNextActivity(1500);
        // The new reading is shown with a thousands separator and a unit, so 31250 appears as
        // "31,250 mi".
        assertEquals("31,250 mi", detail.mileageText.getText().toString());
        // the server holds the very bytes of the picked photo
        byte[] stored = null;
        // Keeps the last stored path ending in the picked file's name, whatever prefix the upload
        // put before it.
        for (String path : StandInGarage.photos.keySet()) {
            stored = path.endsWith("/cx5.jpg") ? StandInGarage.photos.get(path) : stored;
        }
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored);
        // Decoding the stored bytes back to a 64-pixel-wide bitmap shows they are the whole JPEG
        // written above.
        assertEquals(64, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        // and the vehicle on the server has it as its image
        String image = null;
        // Holds the map's lock while iterating, so the reading does not overlap writes that take
        // the same lock.
        synchronized (StandInGarage.vehicles) {
            for (JsonObject vehicle : StandInGarage.vehicles.values()) {
                // Only the model whose record has an image field is taken, so a vehicle without a
                // photo leaves image as it was.
                image = "CX-5".equals(vehicle.get("model").getAsString()) && vehicle.has("image") ? vehicle.get("image").getAsString() : image;
            }
        }
        assertNotNull(image);
        assertTrue(image, image.endsWith("/cx5.jpg"));

        // edit: notes, then delete from the edit screen
        shadowOf(detail.getActivity()).clickMenuItem(R.id.menu_edit_vehicle);
        VehicleAddEditView edit = StartApp.open(VehicleAddEditView.class, StartApp.waitForNextActivity(5000));
        assertEquals("GAR 4521", edit.license.getText().toString());
        edit.notesButton.performClick();
        VehicleNotesActivity notes = StartApp.open(VehicleNotesActivity.class, StartApp.waitForNextActivity(5000));
        notes.notesField.setText("Winter tires in the loft");
        notes.saveButton.performClick();
        // Saving notes from the edit screen finishes the notes screen.
        assertTrue(notes.isFinishing());
        StartApp.waitForNextActivity(3000); // the garage tab the edit's save opens
        // A fresh data source is opened, so the check reads what was stored rather than the object
        // on screen.
        VehicleDataSource db = new VehicleDataSource(notes);
        db.open();
        assertEquals("Winter tires in the loft", db.getVehicleByName("2018 Mazda CX-5").notes);
        shadowOf(detail.getActivity()).clickMenuItem(R.id.menu_edit_vehicle);
        edit = StartApp.open(VehicleAddEditView.class, StartApp.waitForNextActivity(5000));
        // When the edit screen opens again, the notes button shows the stored notes after a
        // "Notes: " prefix.
        assertEquals("Notes: Winter tires in the loft", edit.notesButton.getText().toString());
        shadowOf(edit).clickMenuItem(R.id.menu_delete);
        // Delete asks for confirmation, and only the positive button removes the vehicle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.waitForNextActivity(3000);
        // Reloads the list by hand; only the vehicle that was not deleted remains.
        garage.onResume();
        assertEquals(Arrays.asList("2016 Citroën C4"), names(garage.listView));
        // and from the detail's menu
        detail = openDetail(garage, "2016 Citroën C4");
        shadowOf(detail.getActivity()).clickMenuItem(R.id.menu_delete_vehicle);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.waitForNextActivity(3000);
        garage.onResume();
        assertEquals(0, garage.listView.getAdapter().getCount());
    }

    /**
     * J18: the detail's drop-off button brings the vehicle in; once the dealer's service manager
     * has closed the drop-off with its work done, the detail opened again keeps that work as
     * service history, and its service history button opens it; the entry's detail marks it not
     * completed, and the history reopened shows it so.
     */
    @Test
    public void serviceHistoryShowsClosedDropOff() throws Exception {
        MyGarageFragment garage = openGarage();
        addManualVehicle(garage, "2018", "Mazda", "CX-5", "30000");
        InventoryMainActivity detail = openDetail(garage, "2018 Mazda CX-5");
        // A vehicle with no drop-off yet has a service history button with no click listener.
        assertFalse(detail.serviceHistoryBtn.hasOnClickListeners());
        String dropOffId = dropOff(detail, "2018 Mazda CX-5");
        // the dealer's service manager closes it with the work done
        synchronized (StandInService.class) {
            JsonObject dropOff = StandInService.dropOffs.get(dropOffId);
            dropOff.addProperty("status", "closed");
            // service_items is parsed from a JSON array string; both items are marked complete.
            dropOff.add("service_items", JsonParser.parseString("[{\"name\":\"Oil Change\",\"status\":\"item_complete\"},"
                    + "{\"name\":\"Tire Rotation\",\"status\":\"item_complete\"}]"));
        }

        // The detail is opened again because it reads the drop-off's state only when it loads.
        detail = openDetail(garage, "2018 Mazda CX-5");
        detail.serviceHistoryBtn.performClick();
        ServiceHistoryActivity history = StartApp.open(ServiceHistoryActivity.class, StartApp.waitForNextActivity(5000));
        assertEquals(1, history.listView.getAdapter().getCount());
        history.listView.performItemClick(history.listView.getAdapter().getView(0, null, history.listView), 0, 0);
        ServiceHistoryDetailActivity entry = StartApp.open(ServiceHistoryDetailActivity.class, StartApp.waitForNextActivity(5000));
        // The entry's service line joins the item names with a comma and a space, in the order the
        // items were stored.
        assertEquals("Oil Change, Tire Rotation", ((TextView) entry.findViewById(R.id.serviceHistoryDetailService)).getText().toString());
        entry.toggleButton.performClick();
        ServiceHistoryActivity after = StartApp.open(ServiceHistoryActivity.class, StartApp.waitForNextActivity(5000));
        // After the toggle the history screen reopens, and its first entry's flag is the string
        // "false".
        assertEquals("false", ((ServiceHistory) after.entries.get(0)).flag);
    }

    /** The detail's drop-off button, answered yes: the drop-off screen opens; gives the drop-off's id. */
    static String dropOff(InventoryMainActivity detail, String name) throws Exception {
        detail.dropOffBtn.performClick();
        // Answers yes to the drop-off question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the class of the next screen is checked; the drop-off screen is not opened.
        assertEquals(VehicleDropOffActivity.class.getName(), StartApp.waitForNextActivity(5000).getComponent().getClassName());
        VehicleDataSource db = new VehicleDataSource(detail.context);
        db.open();
        // The drop-off id is read from the device's vehicle record and returned as a string, the
        // form used as a key into StandInService.dropOffs.
        return String.valueOf(db.getVehicleByName(name).dropOffId);
    }

    /**
     * J16: the detail's schedule service button opens the wizard with the vehicle, its service
     * packages button the packages that fit it; once the dealer has confirmed the vehicle's
     * drop-off for a date, the detail opened again says so and its calendar button opens a new
     * calendar event, before the exact time is given and at that date once it is.
     */
    @Test
    public void detailSchedulesPackagesAndAddsConfirmedAppointmentToCalendar() throws Exception {
        MyGarageFragment garage = openGarage();
        addManualVehicle(garage, "2018", "Toyota", "Camry", "30000");
        InventoryMainActivity detail = openDetail(garage, "2018 Toyota Camry");
        detail.scheduleServiceBtn.performClick();
        SchedulePelriTixStep1 step1 = StartApp.open(SchedulePelriTixStep1.class, StartApp.waitForNextActivity(5000));
        // The wizard shows only year and make, e.g. "2018 Toyota" for the Camry.
        assertEquals("2018 Toyota", step1.vehicleYearMake.getText().toString());
        // no first name saved yet: the wizard asks for the profile first
        assertEquals(ProfileActivity.class.getName(), StartApp.waitForNextActivity(3000).getComponent().getClassName());
        detail.servicePackagesBtn.performClick();
        ServicePackagesListActivity packages = StartApp.open(ServicePackagesListActivity.class, StartApp.waitForNextActivity(5000));
        // Waits until the packages list has been shown before reading titles from the screen's
        // package list.
        ServicePackagesJobTest.waitShown(packages.listView);
        assertEquals("[Brake Care, Toyota Care Basic]", ServicePackagesJobTest.titles(packages.packageList).toString());

        String dropOffId = dropOff(detail, "2018 Toyota Camry");
        // the dealer confirms it for a date and time
        synchronized (StandInService.class) {
            JsonObject dropOff = StandInService.dropOffs.get(dropOffId);
            // Setting the status to pending, marking it not drop-off-only, and giving a date and
            // time is what the detail reads as a confirmed appointment.
            dropOff.addProperty("status", "pending");
            dropOff.addProperty("drop_off_only", "false");
            dropOff.addProperty("date", "October 2, 2026");
            dropOff.addProperty("time", "10:00 AM");
        }
        // before the server gives its exact time (date_time still empty), the calendar button
        // opens a new event all the same
        detail = openDetail(garage, "2018 Toyota Camry");
        // With date_time missing the detail still offers a calendar event, which opens as an edit
        // Intent.
        detail.addToCalendarBtn.performClick();
        assertEquals(Intent.ACTION_EDIT, StartApp.waitForNextActivity(3000).getAction());
        synchronized (StandInService.class) {
            // The exact time is given in the server's own format, a space-separated date and time
            // followed by UTC.
            StandInService.dropOffs.get(dropOffId).addProperty("date_time", "2026-10-02 10:00:00UTC");
        }

        detail = openDetail(garage, "2018 Toyota Camry");
        // The button text joins the stored date and time strings after "Appt. Confirmed".
        assertEquals("Appt. Confirmed - October 2, 2026 - 10:00 AM", detail.vsmBtnDescText.getText().toString());
        detail.addToCalendarBtn.performClick();
        Intent event = StartApp.waitForNextActivity(3000);
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        // The event's start is the same instant as date_time in epoch milliseconds; getLongExtra
        // returns 0 when the extra is absent, which fails the check.
        assertEquals(Instant.parse("2026-10-02T10:00:00Z").toEpochMilli(), event.getLongExtra("beginTime", 0));
    }

    /**
     * J17 migration: a vehicle an older version of the app stored (VIN, no aCode, no entry type)
     * asks for an update when its mileage is opened; the VIN decodes to two trims, the one picked
     * is stored with its aCode and the mileage screen comes back.
     */
    @Test
    public void olderVehicleMigratesThroughVinDecode() throws Exception {
        MyGarageFragment garage = openGarage();
        // A vehicle with a VIN but no aCode, trim or entry type is the shape that triggers the
        // migration.
        Vehicle old = new Vehicle();
        old.name = "Our Accord";
        old.vin = "1HGCV1F39KA012345";
        old.year = "2019";
        old.make = "Honda";
        old.model = "Accord";
        old.isDefault = "";
        VehicleDataSource db = new VehicleDataSource(garage.context);
        db.open();
        // The vehicle is written straight into the device's database, without going through the
        // server.
        db.createVehicle(old);
        // Reloads the list so the inserted vehicle has a row to tap.
        garage.onResume();

        InventoryMainActivity detail = openDetail(garage, "Our Accord");
        detail.updateMileageText.performClick();
        VehicleMileageActivity mileage = StartApp.open(VehicleMileageActivity.class, StartApp.waitForNextActivity(5000));
        // no service date stored yet: the date field offers today
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()), mileage.dateField.getText().toString());
        // The update dialog appears after the screen loads, so the test waits before reading the
        // latest dialog.
        StartApp.waitForNextActivity(3000);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Needed", shadowOf(update).getTitle().toString());
        // Answering yes decodes the stored VIN, whose two trims are then offered.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VehicleTrimStyleActivity trims = StartApp.open(VehicleTrimStyleActivity.class, StartApp.waitForNextActivity(5000));
        // The trim row is tapped by its text, LX.
        tapRow(trims.styleList, "LX");
        VehicleMileageActivity back = StartApp.open(VehicleMileageActivity.class, StartApp.waitForNextActivity(5000));
        // The mileage screen comes back for the same vehicle, found by its name.
        assertEquals("Our Accord", back.vehicle.name);
        db.open();
        Vehicle migrated = db.getVehicleByName("Our Accord");
        // The picked trim's aCode and name now stand in the stored record.
        assertEquals("USC90HOC021A0", migrated.aCode);
        assertEquals("LX", migrated.trim);
    }
}
