/*
 * Drives a contact menu screen. It fills a ListView with departments and keeps a background
 * ImageView showing either the location image or the selected department's image. It also opens
 * the message or profile screen for a department. The constructor starts BackgroundImageTask,
 * which saves images to app-private files and then calls showBackgroundImage; DeptImageTask and
 * the click listener use the public fields and call showDeptImage or openContactScreen. Image file
 * names are built from the location id and department id, so the tasks that write them and the
 * show methods that read them must build the same names.
 */
package app.dealer.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.analytics.AppUtils;
import app.data.UserPrefs;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.ui.adapters.DepartmentMenuAdapter;
import app.util.StringUtils;

public class AboutUsScrollController {
    public ImageView backgroundView;
    /**
     * Current location from LocationHelper; its id is part of every bgLoc image file name, and
     * BackgroundImageTask reads its background URLs.
     */
    public DealerSettings dealerSettings;
    public Context context;
    public DepartmentManager deptSource;
    /**
     * Set true here. BackgroundImageTask reads it before showing the location background, and
     * openContactScreen passes it to the next screen as isMainDept.
     */
    public boolean isMainDept;
    public ListView listView;
    public DepartmentMenuAdapter adapter;

    public AboutUsScrollController(Context context, ImageView backgroundView, ListView listView, LinearLayout deptList) {
        this.context = context;
        this.backgroundView = backgroundView;
        this.listView = listView;
        this.dealerSettings = LocationHelper.getCurrentLocation(context);
        this.isMainDept = true;
        // Started after context and dealerSettings are assigned, because the task reads both on
        // its background thread.
        new BackgroundImageTask(this, null).execute(new Void[0]);
        this.deptSource = new DepartmentManager(context);
        this.adapter = new DepartmentMenuAdapter(this.context, this.deptSource, true);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ContactUsItemClickListener(this));
    }

    public final void showDeptImage() {
        // Reads the file DeptImageTask writes, e.g. bgLoc12Dept7.png for location id 12 and
        // department 7, and passes 300 dp converted to pixels as the size argument.
        Bitmap deptBmp = AppUtils.decodeScaledBitmap(this.context.getFileStreamPath(StringUtils.newBuilder("bgLoc").append(this.dealerSettings.id).append("Dept").append(this.deptSource.getCurrentDepartmentId()).append(".png").toString()), AppUtils.dpToPx(300, this.context));
        Animation fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_anim);
        this.backgroundView.startAnimation(fadeIn);
        this.backgroundView.setImageBitmap(deptBmp);
    }

    public final void showBackgroundImage() {
        // Reads bgLoc plus the location id plus .png, the same name BackgroundImageTask writes to.
        Drawable background = Drawable.createFromPath(this.context.getFileStreamPath(StringUtils.finish(StringUtils.newBuilder("bgLoc"), this.dealerSettings.id, ".png")).toString());
        Animation fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_anim);
        this.backgroundView.startAnimation(fadeIn);
        this.backgroundView.setImageDrawable(background);
    }

    public final int getDensityDpi() {
        return this.context.getResources().getDisplayMetrics().densityDpi;
    }

    public final void openContactScreen(String departmentId, String title) {
        try {
            Intent mailClient;
            // without a profile the user is sent to fill it in first
            if (UserPrefs.getFirstName(this.context).equalsIgnoreCase("")) {
                mailClient = new Intent(this.context, ProfileActivity.class);
            } else {
                mailClient = new Intent(this.context, MailActivity.class);
            }
            // The target screen receives the department id as typeOfMessage, the title for its
            // action bar, and the current isMainDept flag.
            mailClient.putExtra("typeOfMessage", departmentId);
            mailClient.putExtra("actionBarTitle", title);
            if (this.isMainDept) {
                mailClient.putExtra("isMainDept", true);
            } else {
                mailClient.putExtra("isMainDept", false);
            }
            this.context.startActivity(mailClient);
        } catch (Exception e) {
            Log.e("AboutUsScrollWheel", "Failed to send email", e);
        }
    }
}
