/*
 * Edits the notes that go with a service-guide request. onCreate logs the screen to two analytics
 * services, fills the field from the static SchedulePelriTixSummary.notesText and gives the save
 * button to NotesSaveListener with this activity. Navigating up only finishes, and nothing in this
 * class writes notesText.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.pelritix.NotesSaveListener;
import com.facebook.appevents.AppEventsLogger;

/**
 * Notes for the dealer, entered from the service guide summary; saving puts them in
 * SchedulePelriTixSummary.notesText, which goes out with the request.
 */
public class Notes extends AppCompatActivity {

    public Context context;
    public EditText notesField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Guide Notes");
        AppEventsLogger.newLogger(this).logEvent("Service Guide Notes");

        setContentView(R.layout.schedule_service_notes);
        context = this;

        AppUtils.setupActionBar(this, true, "Notes");

        notesField = (EditText) findViewById(R.id.ScheduleServiceNotesText);
        // The notes live in a static field shared between screens, so opening this screen again
        // shows whatever is stored there now.
        notesField.setText(SchedulePelriTixSummary.notesText);

        findViewById(R.id.ScheduleServiceNotesSaveBtn).setOnClickListener(new NotesSaveListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Nothing is saved here; only the save button's listener can change the stored notes.
        finish();
        return true;
    }
}
