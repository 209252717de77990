/*
 * Shows a department's weekly hours as rows of day and time over a department background image.
 * onCreate splits the hours extra into alternating day names and times, builds one horizontal row
 * of two text views per pair and bolds the row whose day is today. The background is cached in
 * app-private storage as a PNG named from the current location id and a department id.
 * loadBackground reads the file when it exists; otherwise a DeptImageDownloadTask is started.
 * saveBackgroundBitmap picks a density-dependent URL for the chosen department, downloads the
 * bitmap and writes it under that naming scheme.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.model.Department;
import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.ui.handlers.DeptImageDownloadTask;
import app.ui.handlers.HoursImageLoadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class HoursActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and passed to HoursImageLoadTask in loadBackground.
     */
    public Context context;
    public ImageView hoursImage;
    public LinearLayout hoursLayout;
    public ImageView backgroundImage;



    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_hours_activity);
        context=this;

        AnalyticsTracker.trackScreenView(this, "Department Hours");

        hoursLayout=(LinearLayout)findViewById(R.id.hoursView);
        hoursImage=(ImageView)findViewById(R.id.hoursImageView);
        backgroundImage=(ImageView)findViewById(R.id.hoursBackground);

        String title = getIntent().getStringExtra("title");
        getSupportActionBar();
        AppUtils.setupActionBar(this, true, title);

        // Use the cached department background if present, otherwise download it
        if(getFileStreamPath("bgLoc" + LocationHelper.getCurrentLocation(this).id + "Dept" + getIntent().getStringExtra("deptId") + ".png").exists()){
            Log.d("TEST", "File Exists");
            loadBackground();
        } else{
            Log.d("TEST", "File doesn't exist");
            // The download runs as a separate task, so the hours rows below are built before any
            // background appears.
            new DeptImageDownloadTask(this, null).execute();
        }

        // Vertical padding of 14 dp converted to pixels for this screen's density; both values are
        // equal, so today's row differs from the others only by bold text.
        int dp15= AppUtils.dpToPx(14, this);
        int dp15Bold= AppUtils.dpToPx(14, this);


        Calendar cal;
        cal = Calendar.getInstance();


        String[] weekdays = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String[] hoursContent;

        // Splits on commas and newlines, so "Monday,9-5\nTuesday,9-5" gives Monday, 9-5, Tuesday,
        // 9-5; a missing hours extra throws here.
        hoursContent= getIntent().getStringExtra("hours").split("(,|\n)");

        TextView [] txtView = new TextView[hoursContent.length];
        // Sized for seven rows, so the hours string may hold at most seven day/time pairs and must
        // have an even number of entries, since each pass reads two.
        LinearLayout [] layout = new LinearLayout[7];
        hoursLayout.removeAllViews();
        boolean everyOther = true;
        // Entries come in pairs: day name followed by its hours
        for(int i=0; i<hoursContent.length;i++) {
            txtView[i] = new TextView(this);
            // Second increment per pass: i-1 is the day name and i its hours, and the loop's own
            // i++ then moves to the next pair.
            i++;
            txtView[i] = new TextView(this);
            txtView[i].setGravity(Gravity.RIGHT);
            // Maps i = 1, 3, 5 to rows 0, 1, 2.
            int position= i/2;
            if (i==1) {
                position = 0;
            }
            layout[position] = new LinearLayout(this);
            layout[position].setOrientation(LinearLayout.HORIZONTAL);

           // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
           // weekdays; the match is exact and case-sensitive, so only these English names get
           // today's bold styling.
           if (hoursContent[i-1].equals(weekdays[cal.get(Calendar.DAY_OF_WEEK) - 1])) {
               txtView[i-1].setText(Html.fromHtml("<b>"+ hoursContent[i-1] + "</b>"));
               txtView[i].setText(Html.fromHtml("<b>"+ hoursContent[i] + "</b>"));
               txtView[i-1].setTextColor(Color.BLACK);
               txtView[i].setTextColor(Color.BLACK);
               txtView[i-1].setTextSize(18);
               txtView[i].setTextSize(18);
               txtView[i-1].setPadding(40, dp15Bold, 0, dp15Bold);
               txtView[i].setPadding(0,dp15Bold,40,dp15Bold);
           }else {
               txtView[i - 1].setText(hoursContent[i - 1]);
               txtView[i].setText(hoursContent[i]);
               txtView[i-1].setTextColor(Color.BLACK);
               txtView[i].setTextColor(Color.BLACK);
               txtView[i-1].setTextSize(18);
               txtView[i].setTextSize(18);
               txtView[i-1].setPadding(40, dp15, 0, dp15);
               txtView[i].setPadding(0, dp15, 40, dp15);
           }

            // Every row gets the same translucent white, alpha 0x88, so the background image shows
            // through.
            if (everyOther) {
                layout[position].setBackgroundColor(Color.parseColor("#88FFFFFF"));
                everyOther = false;
            }else{
                layout[position].setBackgroundColor(Color.parseColor("#88FFFFFF"));
                everyOther = true;
            }

             // Both text views get weight 1 in a row with weight sum 2, so day and hours each take
             // half the width, with the hours right-aligned.
             LinearLayout.LayoutParams lparams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
            txtView[i-1].setLayoutParams(lparams);
           txtView[i].setLayoutParams(lparams);
            layout[position].setWeightSum(2.0f);
           layout[position].addView(txtView[i-1]);
           layout[position].addView(txtView[i]);
           hoursLayout.addView(layout[position]);

        }


        AppUtils.setupBottomNavigation(this, (BottomNavigationView) findViewById(R.id.NavigationBar));

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Static entry point that runs loadBackground on the given activity; it touches views, so it
     * has to run on the main thread.
     */
    public static void reloadBackground(HoursActivity hours){
        hours.loadBackground();
    }

    /**
     * Uses the current location and the intent's deptId to find the file; if it is missing or
     * cannot be decoded the drawable is null, the image view is cleared after the fade starts and
     * no loader task runs.
     */
    public final void loadBackground(){
        File backgroundFile = new File(getFileStreamPath("bgLoc" + LocationHelper.getCurrentLocation(this).id + "Dept" + getIntent().getStringExtra("deptId") + ".png").toString());

        Drawable drawable= Drawable.createFromPath(backgroundFile.toString());
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        hoursImage.startAnimation(anim);
        hoursImage.setImageDrawable(drawable);

        // Hand a bitmap copy of the background to the loader task
        if(drawable!=null) {

            // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap at 4 bytes per
            // pixel, so a 1080x1920 image takes about 8.3 MB.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            new HoursImageLoadTask(this, null).execute(context, 0,bitmap, getString(R.string.hours_background_image));
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up navigation starts ActionBarTabs with request code 0, then still passes the
                // item to the superclass.
                Intent i = new Intent(this, ActionBarTabs.class);
                startActivityForResult(i, 0);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the bitmap and writes the file in one call; the file name uses the chosen
     * department's id and the current location id.
     */
    public static void saveBackgroundBitmap(HoursActivity hoursActivity){
        Department dept = DepartmentManager.getChosenDepartment(hoursActivity);
        String url;

        // densityDpi is compared with exact buckets: ldpi and mdpi use customImage, hdpi uses
        // customImageMid, and xhdpi and every other value use customImageHigh, so 480 dpi falls to
        // the default.
        int scale= hoursActivity.getResources().getDisplayMetrics().densityDpi;

        // Pick the background image URL matching the screen density
        if(scale==DisplayMetrics.DENSITY_LOW){
            url=dept.customImage;
        } else if(scale==DisplayMetrics.DENSITY_MEDIUM){
            url=dept.customImage;
        }else if(scale==DisplayMetrics.DENSITY_HIGH){
            url=dept.customImageMid;
        }else if(scale==DisplayMetrics.DENSITY_XHIGH){
            url=dept.customImageHigh;
        }else{
            url=dept.customImageHigh;
        }



        // An empty URL skips both download and save and leaves no cached file; a null URL throws
        // here.
        if(url.length()>0) {

            Bitmap backgroundImageBitmap = AppUtils.loadBitmapFromUrl(url);
            String fileName= "bgLoc"+LocationHelper.getCurrentLocation(hoursActivity).id+"Dept"+ dept.id+".png";
            try {
                Log.d("TEST", "Saving " + fileName);
                // MODE_PRIVATE replaces any existing file of that name in app storage, which is
                // where getFileStreamPath in onCreate looks.
                FileOutputStream out = hoursActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
                // PNG ignores the quality argument; a null bitmap from a failed load throws, is
                // logged and the partly written file is removed.
                backgroundImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                hoursActivity.deleteFile(fileName);
            }

        }


    }






}
