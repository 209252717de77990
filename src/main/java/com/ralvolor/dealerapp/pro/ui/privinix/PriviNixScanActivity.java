/*
 * Shows one loyalty reward or task from the intent's image, title and description and lets the
 * user scan a code for it. startScan, a static helper taking this activity, needs a stored first
 * name in the "UserData" preferences, a camera and camera permission before it launches
 * ScanCameraActivity with request code 10. When that returns OK, onActivityResult packs the reward
 * id, title, type and scanned code into this activity's own result and finishes, using the extra
 * names PriviNixLedgerActivity reads. Without a profile, onCreate sends the user to
 * ProfileActivity first.
 */
package com.ralvolor.dealerapp.pro.ui.privinix;

import android.content.pm.PackageManager;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.ScanCameraActivity;

import app.dealer.inventory.LocationHelper;
import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.privinix.RewardsScanClickListener;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

public class PriviNixScanActivity extends AppCompatActivity
{
 	public Context context;
    public String rewardOrTask;
    public String rewardId;
    public String rewardTitle;
    public ImageView scanImage;
    public TextView titleText;
    public TextView descriptionText;
    public Button scanButton;
    public String firstName;

    public static void startScan(PriviNixScanActivity rpsa)
    {
        // Rereads the first name on each call, so a profile filled in after onCreate counts. The
        // default "noProfileAvailable" marks a missing profile, which shows a toast near the top
        // instead of scanning.
        rpsa.firstName = rpsa.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("firstName", "noProfileAvailable");
        if(rpsa.firstName.equals("noProfileAvailable"))
        {
            Toast toast = Toast.makeText(rpsa.context, R.string.please_enter_your_profile_information_, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
            toast.show();
        } else
        if(AppUtils.hasSystemFeature(rpsa.context, "android.hardware.camera")) {
            // Before API 23 permissions are granted at install, so the runtime check only matters
            // from 23 on. When permission is requested, this call returns without starting the
            // scan.
            if(ContextCompat.checkSelfPermission(rpsa.context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23)
                rpsa.requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
            else
            {
                Intent scanIntent = new Intent(rpsa.context, ScanCameraActivity.class);
                scanIntent.putExtra("fromWhatActivity", "from_rewards_program");
                // Request code 10 is the one onActivityResult checks.
                rpsa.startActivityForResult(scanIntent, 10);
            }
        } else
            Toast.makeText(rpsa.context, rpsa.context.getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan under code 10 is handled; the profile screen's code 0 result
        // falls through and this screen stays open.
        if(resultCode == RESULT_OK && requestCode == 10)
        {
            Intent resultData = new Intent();
            resultData.putExtra("id_reward_result", rewardId);
            resultData.putExtra("title_reward_result", rewardTitle);
            resultData.putExtra("reward_or_task_result", rewardOrTask);
            resultData.putExtra("qr_result", data.getStringExtra("qr_result"));
            setResult(RESULT_OK, resultData);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.fragment_rewards_program_scan);
        scanImage = (ImageView)findViewById(R.id.FragmentPriviNixScanImage);
        titleText = (TextView)findViewById(R.id.FragmentPriviNixScanTitle);
        descriptionText = (TextView)findViewById(R.id.FragmentPriviNixScanDescription);
        scanButton = (Button)findViewById(R.id.FragmentPriviNixScanButton);
        Picasso.with(context).load(getIntent().getStringExtra("image")).into(scanImage, null);
        rewardId = getIntent().getStringExtra("id");
        rewardTitle = getIntent().getStringExtra("title");
        rewardOrTask = getIntent().getStringExtra("reward_or_task");
        titleText.setText(getIntent().getStringExtra("title"));
        descriptionText.setText(getIntent().getStringExtra("description"));
        // The location's accent color must be a string Color.parseColor accepts, such as
        // "#RRGGBB", or it throws.
        scanButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(LocationHelper.getCurrentLocation(context).getAccentColor())));
        scanButton.setOnClickListener(new RewardsScanClickListener(this));
        // Compared ignoring case; any other type value is logged as a task.
        if(rewardOrTask.equalsIgnoreCase("reward_or_task_result_reward"))
        {
            AnalyticsTracker.trackScreenView(this, "Loyalty Reward Detail");
            AppEventsLogger.newLogger(this).logEvent("Loyalty Reward Detail");
        } else
        {
            AnalyticsTracker.trackScreenView(this, "Loyalty Task Detail");
            AppEventsLogger.newLogger(this).logEvent("Loyalty Task Detail");
        }
        firstName = getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("firstName", "noProfileAvailable");
        if(firstName.equals("noProfileAvailable"))
        {
            Intent priviNix = new Intent(this, ProfileActivity.class);
            // Request code 0 is ignored by onActivityResult, so the user lands back on this screen
            // after the profile screen.
            startActivityForResult(priviNix, 0);
        }
    }
}
