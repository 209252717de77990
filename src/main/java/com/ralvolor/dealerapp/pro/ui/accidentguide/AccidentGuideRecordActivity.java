/*
 * Provides the hub screen for one accident record. Its buttons lead to witnesses, other drivers,
 * emergency personnel, notes and an email report, each handled by its own listener. The accident
 * id comes from the starting intent and can be replaced by a request-100 result. The action bar
 * gets a fixed background, the current location's logo file and the accident id as its title.
 */
package com.ralvolor.dealerapp.pro.ui.accidentguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;
import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;

import app.dealer.inventory.LocationHelper;
import app.accident.listeners.EmergencyPersClickListener;
import app.accident.listeners.NotesClickListener;
import app.accident.listeners.OtherDriverClickListener;
import app.accident.listeners.ReportEmailClickListener;
import app.accident.listeners.WitnessClickListener;

public class AccidentGuideRecordActivity extends AppCompatActivity {
    public Context context;
    public Button witnessButton;
    public Button otherPartyButton;
    public Button emergencyButton;
    public Button notesButton;
    public Button emailButton;
    public long accidentId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a RESULT_OK reply to request 100 updates the id. The action bar title keeps the
        // value read in onCreate.
        if(requestCode == 100){
            if(resultCode == RESULT_OK){
                accidentId = data.getLongExtra("accidentId", -1);

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_guide_record);
        context = this;

        this.accidentId = getIntent().getLongExtra("accidentId", -1);
        this.witnessButton = findViewById(R.id.AccidentGuideRecordWitnessBtn);
        this.otherPartyButton = findViewById(R.id.AccidentGuideRecordOtherPartyBtn);
        this.emergencyButton = findViewById(R.id.AccidentGuideRecordEmergencyPersonelBtn);
        this.notesButton =  findViewById(R.id.AccidentGuideRecordNotesBtn);
        this.emailButton = findViewById(R.id.AccidentGuideRecordEmailBtn);

        witnessButton.setOnClickListener(new WitnessClickListener(this));
        otherPartyButton.setOnClickListener(new OtherDriverClickListener(this));
        emergencyButton.setOnClickListener(new EmergencyPersClickListener(this));
        notesButton.setOnClickListener(new NotesClickListener(this));
        emailButton.setOnClickListener(new ReportEmailClickListener(this));

        ActionBar ab = getSupportActionBar();

        Drawable background = getResources().getDrawable(R.drawable.top_bar_bg_temp);
        ab.setBackgroundDrawable(background); // set top bar background

        // The logo is read from an app-private file whose name is built from the current
        // location's id.
        Drawable logo = Drawable.createFromPath(getFileStreamPath(ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(context).id)).toString());
        ab.setLogo(logo);

        // The title is the accident id as text, so a missing extra shows "-1".
        String title = ""+getIntent().getLongExtra("accidentId", -1);
        ab.setTitle(title);

        //This will hide the back button
        ab.setDisplayHomeAsUpEnabled(false);

    }
}
