/*
 * Downloads the chosen department's density-matched image on a background thread and saves it as
 * bgLoc plus the location id, Dept, the department id and .png. It then has
 * AboutUsScrollController show it. showDeptImage reads the same name. Because onPostExecute runs
 * only after doInBackground returns, the file is written before it is displayed.
 */
package app.dealer.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;

import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.model.Department;
import app.util.StringUtils;

public class DeptImageTask extends AsyncTask<Void, Void, Void> {
    public final AboutUsScrollController controller;

    public DeptImageTask(AboutUsScrollController controller, ContactUsItemClickListener contactUsItemClickListener) {
        this.controller = controller;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... voids) {
        String imageUrl;
        Thread.currentThread().setName("ContactUsMenuManger - DownloadDeptImage (AsyncTask)");
        Department chosenDepartment = DepartmentManager.getChosenDepartment(this.controller.context);
        // Same value as the controller's getDensityDpi, read here directly from the context.
        int densityDpi = this.controller.context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi == 120) {
            imageUrl = chosenDepartment.customImage;
        } else if (densityDpi == 160) {
            imageUrl = chosenDepartment.customImage;
        } else if (densityDpi == 240) {
            imageUrl = chosenDepartment.customImageMid;
        } else if (densityDpi == 320) {
            imageUrl = chosenDepartment.customImageHigh;
        } else {
            imageUrl = chosenDepartment.customImageHigh;
        }
        // An empty URL skips the download. showDeptImage still runs afterward and loads whatever
        // file is already stored under that name.
        if (imageUrl.length() > 0) {
            Bitmap deptBmp = AppUtils.loadBitmapFromUrl(imageUrl);
            String departmentFilename = StringUtils.finish(StringUtils.newBuilder("bgLoc").append(this.controller.dealerSettings.id).append("Dept"), chosenDepartment.id, ".png");
            try {
                // Logs the target file name before writing it.
                Log.d("TEST", "Saving " + departmentFilename);
                FileOutputStream fos = this.controller.context.openFileOutput(departmentFilename, Context.MODE_PRIVATE);
                deptBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                // A failed write deletes the partial file, so showDeptImage does not read a
                // truncated image.
                e.printStackTrace();
                this.controller.context.deleteFile(departmentFilename);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        this.controller.showDeptImage();
        super.onPostExecute(aVoid);
    }
}
