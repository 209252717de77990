package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.data.DealerDataLoader;
import app.ui.adapters.StaffDirectoryAdapter;
import app.ui.handlers.StaffDirectoryExportTask;
import app.ui.handlers.StaffTutorialDoneClickListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.List;

/**
 * Lets the user tick the staff members of the team (from the staff directory that StaffPromptTask
 * saved); Done sends the team to the server and closes the screen.
 */
public class StaffDirectoryTutorialActivity extends AppCompatActivity {

    public Context context;
    public StaffDirectoryAdapter directoryEntry;
    public StickyListHeadersListView listView;
    public Button doneButton;
    public List staffList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_staff_directory_tutorial_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Staff Directory Tutorial");
        AppUtils.setupActionBar(this, false, "My Team");

        staffList = DealerDataLoader.loadStaffContacts(this);
        directoryEntry = new StaffDirectoryAdapter(this, R.layout.staff_directory_tutorial_list_item, staffList);

        listView = (StickyListHeadersListView) findViewById(R.id.staffDirectoryTutorialList);
        listView.setAdapter(directoryEntry);

        doneButton = (Button) findViewById(R.id.staffDirectoryTutorialDone);
        doneButton.setOnClickListener(new StaffTutorialDoneClickListener(this));
    }

    /**
     * Sends the ticked staff members as the user's team; the task closes the screen.
     */
    public static void saveTeam(StaffDirectoryTutorialActivity activity) {
        AnalyticsTracker.trackEvent(activity.context, "Staff Directory Tutorial", "staff_directory", "button_press", "save_team", "");
        // Disabled before the export starts, so a second tap cannot send the team again while the
        // task runs.
        activity.doneButton.setEnabled(false);
        // The result must be set before the screen finishes; the caller then receives RESULT_OK
        // once the task closes the screen.
        activity.setResult(RESULT_OK);
        new StaffDirectoryExportTask(activity, null).execute();
    }
}
