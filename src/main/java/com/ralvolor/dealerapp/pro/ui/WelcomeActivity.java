/*
 * Shows the first-run welcome screen and reports back to the caller once the user is through it.
 * onCreate styles the text from the current location's accent colour and fills two web views with
 * HTML from DealerDataLoader.appConfig, loading that config if it is still null; it falls back to
 * string resources. It either shows an upgrade notice or, if a stored setting has a non-zero
 * timestamp, finishes at once. The login and registration screens are started for a result, and
 * onActivityResult routes on the result code, the request code and
 * CustomScreenActivity.screenState. finishWithResult is the single exit: it clears loggingIn,
 * turns off the "showWelcomeScreen" preference and returns RESULT_OK.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.data.UserPrefs;
import app.data.DealerDataLoader;
import app.storage.db.SettingDao;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.ui.handlers.PrivacyPolicyClickListener3;
import app.ui.handlers.TermsAcceptClickListener;
import app.ui.handlers.WelcomeContinueClickListener;
import app.ui.handlers.WelcomeProceedClickListener;
import app.model.ScheduleEntry;
import com.squareup.picasso.Picasso;

public class WelcomeActivity extends AppCompatActivity {
    public static boolean welcomeShown = false;
    /**
     * Set to true by startLogin and back to false by finishWithResult; onActivityResult reads it
     * to decide whether to open ProfileActivity.
     */
    public static boolean loggingIn = false;
    public Button registerButton;
    public Button letsFindYouButton;
    public TextView termsView;
    public TextView guestLoginView;
    public ImageView iconView;
    public CheckBox acceptTermsBox;
    public Context context;
    public SettingDao sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = this;

        this.registerButton = findViewById(R.id.registerAnAccount);
        this.letsFindYouButton = findViewById(R.id.letsFindYou);
        this.termsView = findViewById(R.id.welcomeViewTerms);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // location's accent colour must be in a form like "#RRGGBB".
        this.termsView.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(this).getAccentColor()));
        this.acceptTermsBox = findViewById(R.id.welcomeAcceptTermsCheckBox);
        this.guestLoginView = findViewById(R.id.welcomeGuestLogin);
        this.guestLoginView.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(this).getAccentColor()));
        this.iconView = findViewById(R.id.welcomeIcon);

        this.registerButton.setOnClickListener(new WelcomeContinueClickListener(this));


        this.letsFindYouButton.setOnClickListener(new WelcomeProceedClickListener(this));

        this.termsView.setOnClickListener(new PrivacyPolicyClickListener3(this));
        this.guestLoginView.setOnClickListener(new TermsAcceptClickListener(this));
        WebView webView = findViewById(R.id.welcomeTitle);
        webView.setBackgroundColor(0);
        webView.setBackgroundResource(R.color.lightGray);
        String content;
        // The config is shared static state, so it is loaded here only if no earlier screen has
        // loaded it.
        if(DealerDataLoader.appConfig == null){
            DealerDataLoader.appConfig = DealerDataLoader.loadAppConfig(context);
        }
        // A null or empty configured title falls back to the welcome_title string resource.
        if (DealerDataLoader.appConfig.welcomeTitle != null && DealerDataLoader.appConfig.welcomeTitle.length() > 0) {
            content = DealerDataLoader.appConfig.welcomeTitle;
        } else {
            content = getString(R.string.welcome_title);
        }
        webView.loadData(content, "text/html", null);
        WebView webView2 = findViewById(R.id.welcomeText);
        webView2.setBackgroundColor(0);
        webView2.setBackgroundResource(R.color.veryLightGrey);
        String content2;
        // Repeats the earlier null check so that this block still works if it is moved or run on
        // its own.
        if(DealerDataLoader.appConfig == null){
            DealerDataLoader.appConfig = DealerDataLoader.loadAppConfig(context);
        }
        // A null or empty configured text falls back to the welcome_text string resource.
        if (DealerDataLoader.appConfig.welcomeText != null && DealerDataLoader.appConfig.welcomeText.length() > 0) {
            content2 = DealerDataLoader.appConfig.welcomeText;
        } else {
            content2 = getString(R.string.welcome_text);
        }
        webView2.loadData(content2, "text/html", null);

        this.sessionManager = new SettingDao(getApplicationContext());

        // The icon is loaded only when DealerDataLoader returns a non-null source; otherwise the
        // layout's own image stays.
        if(DealerDataLoader.getAppIcon(context) != null){
            Picasso.with(context).load(DealerDataLoader.getAppIcon(context)).into(iconView, null);
        }

        boolean showMessage;
        try {
            // If there are no extras, getExtras() returns null, and if the key is missing, the
            // null result fails when it is unboxed to boolean. Both exceptions are caught and give
            // false.
            showMessage = (boolean) (getIntent()
                    .getExtras().get("SHOW_MESSAGE"));
        }catch (Exception e) {
            showMessage = false;
        }

        if(showMessage) {
            AppUtils.showAlert(this,
                    "Valued Customer",
                    "You are seeing this screen because we have upgraded our systems with increased security enhancements and " +
                            "the ability to recover your data securely in the event lose access to your device. Please tap 'Create an Account' and follow the on screen instructions.\n\n" +
                            "Thank you");
        }else{
            // Without the notice, a stored setting with a non-zero timestamp means the user has
            // already been set up, so the screen closes before it is ever used.
            ScheduleEntry appSetting = sessionManager.loadSetting();
            if(appSetting != null && appSetting.timestamp != 0) {
                finishWithResult(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Every path that leaves the welcome flow ends here. The returned intent carries
     * LOAD_STAFF_DIRECTORY only when a source intent is given; with null, the result intent has no
     * extras.
     */
    public final void finishWithResult(Intent intent){
        try {
            loggingIn = false;
            UserPrefs.setBoolean(context, "showWelcomeScreen", false);
            Intent returnIntent = new Intent();
            if(intent != null) {
                // loggingIn was set to false two lines above, so a source intent without the extra
                // gives false.
                boolean loadStaffDirectory = intent.getBooleanExtra("LOAD_STAFF_DIRECTORY", loggingIn);
                returnIntent.putExtra("LOAD_STAFF_DIRECTORY", loadStaffDirectory);
            }
            setResult(RESULT_OK, returnIntent);
            finish();
        }catch(Exception e){
            System.out.println("Error starting main page. Error: "+e.getMessage());
        }
    }

    /**
     * Marks the login flow as active and opens CustomScreenActivity with request code 3, so its
     * result comes back to onActivityResult.
     */
    public final void startLogin(){
        loggingIn = true;
        Intent intent = new Intent(context, CustomScreenActivity.class);
        intent.putExtra(null, "log-in");
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 7){
            startLogin();
        }else if(resultCode == 3){
            Intent intent = new Intent(context, CustomScreenActivity.class);
            startActivityForResult(intent, 3);
        }else if(resultCode != 5 && CustomScreenActivity.screenState != 5){
            if (resultCode == 8) {
                finishWithResult(data);
            } else if(resultCode != 4) {
                // Request 1 leads into the registering-profile login screen. Request 2 checks the
                // terms box only when the returned intent says termsAccepted is true.
                if (requestCode == 1) {
                    Intent intent = new Intent(context, CustomScreenActivity.class);
                    intent.putExtra("REGISTERING_PROFILE", true);
                    intent.putExtra(null, "log-in-now");
                    startActivityForResult(intent, 3);
                }else if(requestCode == 2){
                    if(data != null && data.getBooleanExtra("termsAccepted", false) == true) {
                        acceptTermsBox.setChecked(true);
                    }
                }
            } else {
                // This branch is reached only with a result code of 4, so it leaves the terms box
                // checked.
                if (resultCode == 6) {
                } else {
                    if (resultCode != 4) {
                        if (requestCode == 1) {
                            finishWithResult(data);
                        }
                    }
                    acceptTermsBox.setChecked(true);
                }
            }
        }else {
            // screenState is reset so that a later result is not sent to this branch again. If a
            // login is under way, ProfileActivity opens without its navigation bar as request 8,
            // which comes back here as a result code.
            CustomScreenActivity.screenState = 0;
            if (loggingIn) {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("HIDE_NAVIGATION_BAR", true);
                startActivityForResult(intent, 8);
            }else {
                finishWithResult(data);
            }
        }
    }

}
