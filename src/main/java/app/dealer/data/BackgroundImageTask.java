/*
 * Refreshes cached images for the current location on a background thread, then shows the location
 * background. Unless offline mode is on, it downloads the density-matched background when its file
 * is absent or the date check fails. Then, if the first department's image file is absent or the
 * date check fails, it downloads an icon for each message location from LocationFilter. Images are
 * saved as PNG in app-private storage under names that AboutUsScrollController reads.
 * onPostExecute runs on the UI thread and shows the background only while the controller is in its
 * main department view.
 */
package app.dealer.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AppUtils;
import app.data.UserPrefs;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationFilter;
import app.model.Department;
import app.model.FeedSource;
import app.util.StringUtils;

public class BackgroundImageTask extends AsyncTask<Void, Void, Void> {
    public final AboutUsScrollController controller;

    /**
     * The listener argument is not stored; only the controller is kept.
     */
    public BackgroundImageTask(AboutUsScrollController controller, ContactUsItemClickListener contactUsItemClickListener) {
        this.controller = controller;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        String backgroundUrl;
        Bitmap bmp;
        Thread.currentThread().setName("ContactUsMenuManger - DownloadBackgroundImages (AsyncTask)");
        boolean offLineMode = UserPrefs.isOffLineMode(this.controller.context);
        // When this is false, every image below is downloaded again even if its file already
        // exists.
        boolean isSameDay = UserPrefs.isDevDateSame(this.controller.context);
        if (!offLineMode) {
            String backgroundFilename = StringUtils.finish(StringUtils.newBuilder("bgLoc"), this.controller.dealerSettings.id, ".png");
            File bgFile = this.controller.context.getFileStreamPath(backgroundFilename);
            if (!bgFile.exists() || !isSameDay) {
                // pick the background image matching the screen density
                if (this.controller.getDensityDpi() == 120) {
                    backgroundUrl = this.controller.dealerSettings.backgroundMdpi;
                } else if (this.controller.getDensityDpi() == 160) {
                    backgroundUrl = this.controller.dealerSettings.backgroundMdpi;
                } else if (this.controller.getDensityDpi() == 240) {
                    backgroundUrl = this.controller.dealerSettings.backgroundHdpi;
                } else if (this.controller.getDensityDpi() == 320) {
                    backgroundUrl = this.controller.dealerSettings.backgroundXhdpi;
                } else {
                    backgroundUrl = this.controller.dealerSettings.backgroundXhdpi;
                }
                // A URL containing missing.png is skipped, and any previously saved file stays in
                // place.
                if (!backgroundUrl.contains("missing.png")) {
                    bmp = AppUtils.loadBitmapFromUrl(backgroundUrl);
                    backgroundFilename = StringUtils.finish(StringUtils.newBuilder("bgLoc"), this.controller.dealerSettings.id, ".png");
                    try {
                        // MODE_PRIVATE overwrites the previous file for the
                        // same dealer.
                        FileOutputStream fos = this.controller.context.openFileOutput(backgroundFilename, Context.MODE_PRIVATE);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.controller.context.deleteFile(backgroundFilename);
                    }
                }
            }
            // With departments present, backgroundFilename is switched to the first department's
            // file, e.g. bgLoc12Dept7.png. With none, it still names the location background, and
            // the check below tests that file instead.
            ArrayList<Department> deptList = (ArrayList) DepartmentManager.getDepartments(this.controller.context);
            if (deptList.size() > 0) {
                backgroundFilename = StringUtils.finish(StringUtils.newBuilder("bgLoc").append(this.controller.dealerSettings.id).append("Dept"), ((Department) deptList.get(0)).id, ".png");
            }
            File deptFile = this.controller.context.getFileStreamPath(backgroundFilename);
            if (!deptFile.exists() || !isSameDay) {
                List<FeedSource> locationFromArray = LocationFilter.getMessageLocations(this.controller.context);
                // Each message location gets its own manuIcon plus its id plus .png file, picked
                // by the same density rules as the background.
                for (int i = 0; i < ((ArrayList) locationFromArray).size(); i++) {
                    if (this.controller.getDensityDpi() == 120) {
                        bmp = AppUtils.loadBitmapFromUrl(((FeedSource) ((ArrayList) locationFromArray).get(i)).imageMdpi);
                    } else if (this.controller.getDensityDpi() == 160) {
                        bmp = AppUtils.loadBitmapFromUrl(((FeedSource) ((ArrayList) locationFromArray).get(i)).imageMdpi);
                    } else if (this.controller.getDensityDpi() == 240) {
                        bmp = AppUtils.loadBitmapFromUrl(((FeedSource) ((ArrayList) locationFromArray).get(i)).imageHdpi);
                    } else if (this.controller.getDensityDpi() == 320) {
                        bmp = AppUtils.loadBitmapFromUrl(((FeedSource) ((ArrayList) locationFromArray).get(i)).imageXhdpi);
                    } else {
                        bmp = AppUtils.loadBitmapFromUrl(((FeedSource) ((ArrayList) locationFromArray).get(i)).imageXhdpi);
                    }
                    String departmentFilename = StringUtils.finish(StringUtils.newBuilder("manuIcon"), ((FeedSource) ((ArrayList) locationFromArray).get(i)).id, ".png");
                    try {
                        FileOutputStream fos2 = this.controller.context.openFileOutput(departmentFilename, Context.MODE_PRIVATE);
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos2);
                        fos2.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        this.controller.context.deleteFile(departmentFilename);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // When a department image is showing, the location background is not shown, so a late
        // finish leaves that image in place.
        if (this.controller.isMainDept) {
            this.controller.showBackgroundImage();
        }
    }
}
