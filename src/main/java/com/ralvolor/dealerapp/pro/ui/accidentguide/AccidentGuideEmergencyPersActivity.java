/*
 * Shows the police, ambulance and fire department details saved for one accident and lets each
 * group be tapped. The accident id comes from the starting intent, or from a request-100 result,
 * and loadAccident reads the three records from AccidentRepository into the text views. Pressing
 * back returns the current accident id to the caller as RESULT_OK.
 */
package com.ralvolor.dealerapp.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.accident.listeners.AmbulanceListener;
import app.accident.listeners.FireDeptListener;
import app.accident.listeners.PoliceOfficerListener;
import app.dealer.data.AccidentRepository;
import app.model.FireDepartment;
import app.model.Notice;
import app.model.TimedValue;

public class AccidentGuideEmergencyPersActivity extends Activity {
    public Context context;
    /**
     * Holds the police record: title is the department, subtitle the officer, body the badge
     * number and link the report number.
     */
    public Notice policeInfo;
    /**
     * Holds the ambulance record: key is the company name and value the phone number.
     */
    public TimedValue ambulanceInfo;
    public FireDepartment fireInfo;
    public TextView policeDeptNameView;
    public TextView officerNameView;
    public TextView badgeNumView;
    public TextView reportNumView;
    public TextView ambulanceCompView;
    public TextView ambulancePhoneView;
    public TextView fireDeptView;
    public TextView firePhoneView;
    public LinearLayout policeLayout;
    public LinearLayout ambulanceLayout;
    public LinearLayout fireLayout;
    public AccidentRepository accidentDao;
    /**
     * Has the value -1 when no accident id was passed. loadAccident skips loading in that case.
     */
    public long accidentId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a RESULT_OK reply to request 100 replaces the accident id and reloads the views, so
        // a cancelled edit keeps the data already shown.
        if(requestCode == 100){
            if(resultCode == RESULT_OK){
                accidentId = data.getLongExtra("accidentId", -1);

                loadAccident();

            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_accident_guide_emergency_pers);
        context = this;


        accidentId = getIntent().getLongExtra("accidentId", -1);

        accidentDao = new AccidentRepository(this);

        policeLayout = findViewById(R.id.proAccidentGuideEmergPersPoliceInfo);
        ambulanceLayout = findViewById(R.id.proAccidentGuideEmergPersAmbulanceInfo);
        fireLayout = findViewById(R.id.proAccidentGuideEmergPersFireDeptInfo);
        policeDeptNameView = findViewById(R.id.proAccidentGuideEmergPersPoliceDeptName);
        officerNameView = findViewById(R.id.proAccidentGuideEmergPersOfficerName);
        badgeNumView = findViewById(R.id.proAccidentGuideEmergPersBadgeNum);
        reportNumView = findViewById(R.id.proAccidentGuideEmergPersReportNum);
        ambulanceCompView = findViewById(R.id.proAccidentGuideEmergPersAmbulanceComp);
        ambulancePhoneView = findViewById(R.id.proAccidentGuideEmergPersAmbulancePhone);
        fireDeptView = findViewById(R.id.proAccidentGuideEmergPersFireDept);
        firePhoneView = findViewById(R.id.proAccidentGuideEmergPersFirePhone);

        policeLayout.setOnClickListener(new PoliceOfficerListener(this));
        ambulanceLayout.setOnClickListener(new AmbulanceListener(this));
        fireLayout.setOnClickListener(new FireDeptListener(this));

        loadAccident();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the accident id first, so the calling screen can refresh that
        // accident. super.onKeyDown is still called afterwards for the same event.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent intent = new Intent();
            intent.putExtra("accidentId", accidentId);
            this.setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * Does nothing for a negative id, so with the default of -1 the views keep their layout text.
     * Otherwise it reads all three records and copies their fields straight into the matching
     * views.
     */
    public final void loadAccident(){
        if(accidentId >= 0){
            policeInfo = accidentDao.getPoliceInfo(accidentId);
            ambulanceInfo = accidentDao.getAmbulanceInfo(accidentId);
            fireInfo = accidentDao.getFireDeptInfo(accidentId);

            policeDeptNameView.setText(policeInfo.title);
            officerNameView.setText(policeInfo.subtitle);
            badgeNumView.setText(policeInfo.body);
            reportNumView.setText(policeInfo.link);

            ambulanceCompView.setText(ambulanceInfo.key);
            ambulancePhoneView.setText(ambulanceInfo.value);

            fireDeptView.setText(fireInfo.name);
            firePhoneView.setText(fireInfo.phone);
        }
    }
}
