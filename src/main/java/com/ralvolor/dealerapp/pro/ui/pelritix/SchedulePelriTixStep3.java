/*
 * Third scheduling step: picks when the service happens from three options, with date and time
 * views and picker dialogs. Most state is static, so the pickers and listeners can reach the
 * chosen date, time and note without holding this activity. Those static values outlive each
 * instance, and onCreate resets only context, the four views and timeOfDayOptions. formatTime
 * turns 24-hour values into 12-hour text. A cancel from request code 1 is passed back to the
 * caller as in the previous step.
 */
package com.ralvolor.dealerapp.pro.ui.pelritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.pelritix.DateTimeOptionListener;
import app.pelritix.Step3CancelListener;
import app.pelritix.Step3NextListener;
import app.pelritix.DatePickerFragment;
import app.pelritix.TimePickerFragment;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class SchedulePelriTixStep3 extends AppCompatActivity {

    /**
     * The ArrayAdapter built in onCreate wraps this same list object, so the three options added
     * at the end of onCreate appear once the list is drawn. Each instance starts with a new empty
     * list.
     */
    public final ArrayList options = new ArrayList();
    public String nextBestOption;
    public String specificDateOption;
    public String specificDateTimeOption;

    /**
     * timePickerShown gates showTimePickerDialog: once it is true, further calls open no dialog.
     */
    public static boolean timePickerShown;
    public static boolean datePickerShown;

    /**
     * These static selections persist across instances of this activity in the same process;
     * onCreate does not clear them.
     */
    public static String selectedDate = "";
    public static int selectedYear;
    public static int selectedMonth;
    public static int selectedDay;
    public static String selectedTime = "";
    public static String selectedOption;
    public static int selectedHour;
    public static int selectedMinute;
    public static String selectedNote = "";

    /**
     * Because this list is static, onCreate clears it before adding its three entries; otherwise
     * each new instance would append another set.
     */
    public static ArrayList timeOfDayOptions = new ArrayList();

    /**
     * Holds the most recently created instance. The picker methods cast it to FragmentActivity, so
     * they need onCreate to have run first.
     */
    public static Context context;

    /**
     * These static views belong to the layout of the most recently created instance.
     */
    public static LinearLayout dateLayout;
    public static TextView dateText;

    public static LinearLayout timeLayout;
    public static TextView timeText;

    /**
     * Expects hour in 0-23. For example, (0,5) gives "12:05 AM", (9,45) gives "9:45 AM", (12,30)
     * gives "12:30 PM" and (15,7) gives "3:07 PM".
     */
    public static String formatTime(int hour, int minute) {

        String amPm = "AM";
        if (hour > 12) {
            hour -= 12;
            amPm = "PM";
        } else if (hour == 12) {
            amPm = "PM";
        } else if (hour == 0) {
            hour = 12;
        }

        // Minutes below 10 get a leading zero; the hour is never padded.
        String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        return String.valueOf(hour) + ":" + minuteStr + " " + amPm;

    }

    public static void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
    }

    public static void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        // A fragment is created on every call but shown only while the flag is false. The flag is
        // then set true either way, so repeated calls open at most one picker until it is set back
        // to false.
        if (timePickerShown == false) {
            newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "timePicker");
        }
        timePickerShown = true;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (resultCode) {

            case Activity.RESULT_OK:

                switch (reqCode) {

                    case 1:

                        // Check to see if the cancel button was somehow pressed.
                        if (data.getBooleanExtra("cancelButtonPressed", false)) {

                            // Forwards the cancel flag in its own RESULT_OK result before
                            // finishing.
                            Intent intent = new Intent();
                            intent.putExtra("cancelButtonPressed", true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        }

                        break;

                }

                break;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Guide Date Time");
        AppEventsLogger.newLogger(this).logEvent("Service Guide Date Time");

        setContentView(R.layout.schedule_service_guide3);

        nextBestOption = getString(R.string.at_the_next_best_date_and_time);
        specificDateOption = getString(R.string.on_a_specific_date);
        specificDateTimeOption = getString(R.string.on_a_specific_date_and_time);

        AppUtils.setupActionBar(this, false, "Schedule Service");

        // Add the list of options/list view
        ListView listview = findViewById(R.id.SchedulePelriTix3ListView);
        // Rows use basic_radial_list_item, and single-choice mode with unfocusable items lets the
        // ListView keep one option checked.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.basic_radial_list_item, options);
        listview.setItemsCanFocus(false);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setAdapter(adapter);
        AdapterView.OnItemClickListener itemClickListener = new DateTimeOptionListener(this);
        listview.setOnItemClickListener(itemClickListener);

        // Set up the date/time layouts
        dateLayout = (LinearLayout) findViewById(R.id.SchedulePelriTix3DateLayout);
        dateText = (TextView) findViewById(R.id.SchedulePelriTix3Date);
        timeLayout = (LinearLayout) findViewById(R.id.SchedulePelriTix3TimeLayout);
        timeText = (TextView) findViewById(R.id.SchedulePelriTix3Time);

        /** Cancel and Next Buttons ************************************/
        findViewById(R.id.actionbar_cancel).setOnClickListener(new Step3CancelListener(this));
        findViewById(R.id.actionbar_next).setOnClickListener(new Step3NextListener(this));

        /** Set static values ******************************************/
        context = this;
        // The order fixes the list positions: 0 is the next best date and time, 1 a specific date,
        // 2 a specific date and time.
        options.add(nextBestOption);
        options.add(specificDateOption);
        options.add(specificDateTimeOption);

        timeOfDayOptions.clear();
        timeOfDayOptions.add(getString(R.string.morning));
        timeOfDayOptions.add(getString(R.string.afternoon));
        timeOfDayOptions.add(getString(R.string.late_afternoon));

    }

}
