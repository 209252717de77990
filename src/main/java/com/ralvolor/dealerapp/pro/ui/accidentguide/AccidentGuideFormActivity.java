/*
 * Provides one entry form for five kinds of accident party: witness, other driver, police officer,
 * ambulance and fire department. The kind comes from the "witnessType" string extra. onCreate
 * hides all five sections, shows only the ones for that kind and prefills their fields from extras
 * with matching names, then gives the save button a SaveFormListener. The build methods turn the
 * current field text into the model object for each kind and stamp it with accidentId, linking the
 * record to its accident.
 */
package com.ralvolor.dealerapp.pro.ui.accidentguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvolor.dealerapp.R;

import app.accident.listeners.SaveFormListener;
import app.accident.listeners.WitnessType;
import app.dealer.data.AccidentRepository;
import app.model.Appointment;
import app.model.FireDepartment;
import app.model.Notice;
import app.model.OtherDriver;
import app.model.TimedValue;

public class AccidentGuideFormActivity extends Activity {
    public EditText fireDeptField;
    public EditText fireDeptPhoneField;
    public Button saveButton;
    public AccidentRepository accidentDao;
    /**
     * Stays null when the witnessType extra matches none of the five names. In that case every
     * section stays hidden and nothing is prefilled.
     */
    public WitnessType witnessType;
    /**
     * Has the value -1 when the starting intent has no accidentId. The build methods copy it
     * unchanged into each record.
     */
    public long accidentId;
    public boolean isEdit;
    public LinearLayout witnessLayout;
    public LinearLayout otherDriverLayout;
    public LinearLayout policeOfficerLayout;
    public LinearLayout ambulanceLayout;
    public LinearLayout fireDeptLayout;
    public EditText nameField;
    public EditText phoneField;
    public EditText addressField;
    public EditText emailField;
    public EditText yearField;
    public EditText makeField;
    public EditText modelField;
    public EditText licNumberField;
    public EditText licPlateField;
    public EditText insCompanyField;
    public EditText policyNoField;
    public EditText insPhoneField;
    public EditText policeDeptField;
    public EditText officerNameField;
    public EditText badgeNumField;
    public EditText reportNumField;
    public EditText ambulanceCompField;
    public EditText ambulancePhoneField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_guide_form);

        accidentDao = new AccidentRepository(this);
        witnessLayout = findViewById(R.id.accidentGuideFormWitnessItems);
        otherDriverLayout = findViewById(R.id.accidentGuideFormOtherDriverItems);
        policeOfficerLayout = findViewById(R.id.accidentGuideFormPoliceOfficerItems);
        ambulanceLayout = findViewById(R.id.accidentGuideFormAmbulanceItems);
        fireDeptLayout = findViewById(R.id.accidentGuideFormFireDeptItems);
        nameField = findViewById(R.id.accidentGuideFormName);
        phoneField = findViewById(R.id.accidentGuideFormPhoneNumber);
        addressField = findViewById(R.id.accidentGuideFormAddress);
        emailField = findViewById(R.id.accidentGuideFormEmail);
        yearField = findViewById(R.id.accidentGuideFormYear);
        makeField = findViewById(R.id.accidentGuideFormMake);
        modelField = findViewById(R.id.accidentGuideFormModel);
        licNumberField = findViewById(R.id.accidentGuideFormLicNumber);
        licPlateField = findViewById(R.id.accidentGuideFormLicPlate);
        insCompanyField = findViewById(R.id.accidentGuideFormInsCompany);
        policyNoField = findViewById(R.id.accidentGuideFormPolicyNo);
        insPhoneField = findViewById(R.id.accidentGuideFormInsPhone);
        policeDeptField = findViewById(R.id.accidentGuideFormPoliceDept);
        officerNameField = findViewById(R.id.accidentGuideFormOfficerName);
        badgeNumField = findViewById(R.id.accidentGuideFormBadgeNum);
        reportNumField = findViewById(R.id.accidentGuideFormReportNum);
        ambulanceCompField = findViewById(R.id.accidentGuideFormAmbulanceComp);
        ambulancePhoneField = findViewById(R.id.accidentGuideFormAmbulancePhone);
        fireDeptField = findViewById(R.id.accidentGuideFormFireDept);
        fireDeptPhoneField = findViewById(R.id.accidentGuideFormFireDeptPhone);
        saveButton = findViewById(R.id.accidentGuideFormSaveBtn);

        accidentId = getIntent().getLongExtra("accidentId", -1);
        // The match ignores case, so "FireDept" and "firedept" both select FIRE_DEPT.
        if (getIntent().getStringExtra("witnessType").equalsIgnoreCase("witness")) {
            witnessType = WitnessType.WITNESS;
        } else if(getIntent().getStringExtra("witnessType").equalsIgnoreCase("otherDriver")){
            witnessType = WitnessType.OTHER_DRIVER;
        } else if(getIntent().getStringExtra("witnessType").equalsIgnoreCase("policeOfficer")){
            witnessType = WitnessType.POLICE_OFFICER;
        } else if(getIntent().getStringExtra("witnessType").equalsIgnoreCase("ambulance")){
            witnessType = WitnessType.AMBULANCE;
        } else if(getIntent().getStringExtra("witnessType").equalsIgnoreCase("fireDept")){
            witnessType = WitnessType.FIRE_DEPT;
        }
        // Read from the intent; onCreate's prefill and section choice do not depend on it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        getIntent().getLongExtra("witnessId", -1);

        // All sections start hidden, so exactly the sections chosen below are visible. For
        // example, with otherDriver only the witness and other-driver sections show.
        witnessLayout.setVisibility(View.GONE);
        otherDriverLayout.setVisibility(View.GONE);
        policeOfficerLayout.setVisibility(View.GONE);
        ambulanceLayout.setVisibility(View.GONE);
        fireDeptLayout.setVisibility(View.GONE);

        // prefill the visible fields from the intent extras
        if(witnessType == WitnessType.WITNESS){
            // A missing extra gives null, which shows as an empty field.
            nameField.setText(getIntent().getStringExtra("name"));
            addressField.setText(getIntent().getStringExtra("address"));
            phoneField.setText(getIntent().getStringExtra("phone"));
            emailField.setText(getIntent().getStringExtra("email"));

            witnessLayout.setVisibility(View.VISIBLE);
        }else if(witnessType == WitnessType.OTHER_DRIVER){
            // An other driver uses the same name, address, phone and email fields as a witness,
            // plus vehicle, licence and insurance fields. That is why both sections are made
            // visible.
            nameField.setText(getIntent().getStringExtra("name"));
            addressField.setText(getIntent().getStringExtra("address"));
            phoneField.setText(getIntent().getStringExtra("phone"));
            emailField.setText(getIntent().getStringExtra("email"));
            yearField.setText(getIntent().getStringExtra("year"));
            makeField.setText(getIntent().getStringExtra("make"));
            modelField.setText(getIntent().getStringExtra("model"));
            licNumberField.setText(getIntent().getStringExtra("licNumber"));
            licPlateField.setText(getIntent().getStringExtra("licPlate"));
            insCompanyField.setText(getIntent().getStringExtra("insName"));
            policyNoField.setText(getIntent().getStringExtra("policyNum"));
            insPhoneField.setText(getIntent().getStringExtra("insPhone"));

            witnessLayout.setVisibility(View.VISIBLE);
            otherDriverLayout.setVisibility(View.VISIBLE);
        }else if(witnessType == WitnessType.POLICE_OFFICER){
            policeDeptField.setText(getIntent().getStringExtra("policeDept"));
            officerNameField.setText(getIntent().getStringExtra("officerName"));
            badgeNumField.setText(getIntent().getStringExtra("badgeNum"));
            reportNumField.setText(getIntent().getStringExtra("reportNum"));

            policeOfficerLayout.setVisibility(View.VISIBLE);
        }else if(witnessType == WitnessType.AMBULANCE){
            ambulanceCompField.setText(getIntent().getStringExtra("ambulanceComp"));
            ambulancePhoneField.setText(getIntent().getStringExtra("ambulancePhone"));

            ambulanceLayout.setVisibility(View.VISIBLE);
        }else if(witnessType == WitnessType.FIRE_DEPT){
            fireDeptField.setText(getIntent().getStringExtra("fireDept"));
            fireDeptPhoneField.setText(getIntent().getStringExtra("fireDeptPhone"));

            fireDeptLayout.setVisibility(View.VISIBLE);
        }

        saveButton.setOnClickListener(new SaveFormListener(this));
    }

    /**
     * Maps the form onto Appointment. title is the name, subtitle the phone, description the
     * address and location the email. updatedTime carries the accident id. The fields are read at
     * call time, so the record reflects edits made after prefill, and an empty field gives ""
     * rather than null.
     */
    public final Appointment buildWitnessRecord(){
        Appointment witness = new Appointment();

        witness.title = nameField.getText().toString();
        witness.subtitle = phoneField.getText().toString();
        witness.description = addressField.getText().toString();
        witness.location = emailField.getText().toString();
        witness.updatedTime = accidentId;

        return witness;
    }

    /**
     * Copies the contact fields plus the vehicle, licence and insurance fields into an
     * OtherDriver. Each value is the field's current text and is "" when the field is empty.
     */
    public final OtherDriver buildOtherDriverRecord(){
        OtherDriver otherDriver = new OtherDriver();

        otherDriver.name = nameField.getText().toString();
        otherDriver.phone = phoneField.getText().toString();
        otherDriver.address = addressField.getText().toString();
        otherDriver.email = emailField.getText().toString();
        otherDriver.accidentId = accidentId;
        otherDriver.year = yearField.getText().toString();
        otherDriver.make = makeField.getText().toString();
        otherDriver.model = modelField.getText().toString();
        otherDriver.licenseNumber = licNumberField.getText().toString();
        otherDriver.licensePlate = licPlateField.getText().toString();
        otherDriver.insuranceName = insCompanyField.getText().toString();
        otherDriver.policyNumber = policyNoField.getText().toString();
        otherDriver.insurancePhone = insPhoneField.getText().toString();
        otherDriver.accidentId = accidentId;

        return otherDriver;
    }
    /**
     * Uses the same Notice layout that AccidentGuideEmergencyPersActivity reads back. title is the
     * department, subtitle the officer, body the badge number and link the report number.
     * timestamp carries the accident id.
     */
    public final Notice buildPoliceRecord(){
        Notice notice = new Notice();

        notice.title = policeDeptField.getText().toString();
        notice.subtitle = officerNameField.getText().toString();
        notice.body = badgeNumField.getText().toString();
        notice.link = reportNumField.getText().toString();
        notice.timestamp = accidentId;

        return notice;
    }

    /**
     * key holds the ambulance company and value its phone number, matching how the
     * emergency-personnel screen displays them. timestamp carries the accident id.
     */
    public final TimedValue buildAmbulanceRecord(){
        TimedValue record = new TimedValue();

        record.key = ambulanceCompField.getText().toString();
        record.value = ambulancePhoneField.getText().toString();
        record.timestamp = accidentId;

        return record;

    }

    /**
     * Stores the fire department name and phone number, with accidentId linking the record to its
     * accident.
     */
    public final FireDepartment buildFireDeptRecord(){
        FireDepartment record = new FireDepartment();

        record.name = fireDeptField.getText().toString();
        record.phone = fireDeptPhoneField.getText().toString();
        record.accidentId = accidentId;

        return record;

    }

}
