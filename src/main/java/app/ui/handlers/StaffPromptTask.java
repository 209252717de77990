/*
 * Downloads the current location's staff directory to a private file in the background while a
 * loading layout is shown, then reads the staff contacts back. If any contacts exist, the user is
 * asked to add a staff member; otherwise the tutorial loads at once. onPreExecute must run first,
 * because onPostExecute hides the loadingLayout that onPreExecute looks up.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class StaffPromptTask extends AsyncTask<Void, Void, Void> {

    public RelativeLayout loadingLayout;
    public final ActionBarTabs tabs;

    public StaffPromptTask(ActionBarTabs tabs, BeaconMonitorStarter UNUSED) {
        this.tabs = tabs;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            URL memberUrl;
            // A customer id that is missing, and so read as the default null, or stored as the
            // text null in any letter case selects the plain grouped staff URL; otherwise the
            // profile URL includes the customer id.
            if (UserPrefs.getCustomerIdOr(tabs.context, "null").equalsIgnoreCase("null")) {
                memberUrl = new URL(app.animation.ApiUrlBuilder.getStaffGroupedUrl(tabs.context, LocationHelper.getCurrentLocation(tabs.context).id));
            } else {
                memberUrl = new URL(app.animation.ApiUrlBuilder.getStaffProfileGroupedUrl(tabs.context, LocationHelper.getCurrentLocation(tabs.context).id,
                        UserPrefs.getCustomerId(tabs.context)));
            }
            BufferedInputStream memberStream = new BufferedInputStream(memberUrl.openStream());
            try {
            // MODE_PRIVATE truncates any earlier file at this path before the new data is written.
            FileOutputStream memberWriter = tabs.context.openFileOutput(app.animation.ApiUrlBuilder.getStaffDirectoryPath(LocationHelper.getCurrentLocation(tabs.context).id), Context.MODE_PRIVATE);
            try {
            // Copies in 1024-byte chunks until read returns -1, and each chunk writes only the
            // bytes actually read.
            byte[] memberBuffer = new byte[1024];
            int readMember;
            while ((readMember = memberStream.read(memberBuffer, 0, 1024)) != -1) {
                memberWriter.write(memberBuffer, 0, readMember);
            }
            } finally {
                // This runs even if a read or write throws, and the outer finally then closes the
                // network stream.
                memberWriter.close();
            }
            } finally {
                memberStream.close();
            }
        } catch (IOException e) {
            // Download errors are only printed, so onPostExecute still runs after a failed
            // download.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // After download completes, load the team
        ArrayList team = (ArrayList) DealerDataLoader.loadStaffContacts(tabs.context);
        // OK goes to TutorialDialogClickListener and Not Now goes to DismissDialogListener; with
        // an empty team, the tutorial loads directly.
        if (team.size() > 0) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(tabs.context);
            builder.setTitle("Add a Staff Member");
            builder.setMessage("Add a staff member to your team. Adding a team member gives you a personalized customer service experience.");
            builder.setPositiveButton("OK", new TutorialDialogClickListener(tabs));
            builder.setNegativeButton("Not Now", new DismissDialogListener(tabs));
            builder.create().show();
        } else {
            tabs.loadTutorial();
        }
        // The loading layout is hidden after either branch.
        loadingLayout.setVisibility(View.GONE);
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        loadingLayout = (RelativeLayout) tabs.findViewById(R.id.ActionBarTabsLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
