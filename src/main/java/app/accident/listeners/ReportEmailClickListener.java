package app.accident.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;

import app.dealer.data.AccidentRepository;
import app.model.Appointment;
import app.model.FireDepartment;
import app.model.Notice;
import app.model.OtherDriver;
import app.model.TimedValue;
import app.storage.db.AccidentDatabase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Builds a plain-text accident report from the stored accident, its witnesses, other drivers,
 * emergency personnel and notes, and hands it to a send chooser titled "Send Email".
 */
public class ReportEmailClickListener implements View.OnClickListener {

  public final AccidentGuideRecordActivity activity;

  public ReportEmailClickListener(AccidentGuideRecordActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {

    // Ids below zero mean no accident is selected, so a click does nothing; the check is on the
    // activity's id at click time.
    if (activity.accidentId > -1) {
      AccidentRepository accidentRepository = new AccidentRepository(activity.context);

      long accidentId = activity.accidentId;

      AccidentDatabase accidentHelper = new AccidentDatabase(accidentRepository.context);

      // the format for the date in the report heading
      DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

      // local variables used when reading from the SQLite db
      Cursor cur;
      SQLiteDatabase db;
      Date date = null;

      // this query reads the id and the date of the accident
      db = accidentHelper.getReadableDatabase();
      String[] columns = new String[]{ "id", "date" };
      String[] args = new String[]{ String.valueOf(accidentId) };
      // At most one row is expected because the query filters on the accident id; only the first
      // row is read.
      cur = db.query("accidents", columns, "id=?", args, null, null, null, null);

      if (cur != null) {
        // The return value of moveToFirst is not checked, so reading the columns assumes the row
        // exists.
        cur.moveToFirst();
        // the id is parsed but its value is not used
        Long.parseLong(cur.getString(0));
        // Stored dates are read as "yyyy-MM-dd" text, e.g. "2021-03-04" parses to the fourth of
        // March.
        String temp = cur.getString(1);
        SimpleDateFormat transform = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
          // If parsing fails, date stays null and the stack trace is printed.
          date = transform.parse(temp);
        } catch (ParseException pe) {
          pe.printStackTrace();
        }
      }

      // The heading date uses the "MMMM dd, yyyy" format and is upper-cased in the default
      // locale, e.g. "MARCH 04, 2021".
      String accidentInfo = "ACCIDENT REPORT FOR " + dateFormat.format(date).toUpperCase(Locale
          .getDefault()) + "\n";
      String witnessesInfo = "";
      String otherDriversInfo = "";

      StringBuilder sb = new StringBuilder();
      sb.append(accidentInfo);

      // get unflagged witnesses from the DB
      ArrayList<Appointment> uldApps =
          (ArrayList<Appointment>) accidentRepository.getUnflaggedWitnesses(accidentId);

      String curApp = "";
      // The witnesses heading is written only when at least one unflagged witness exists, so an
      // empty list adds nothing to the report.
      if (uldApps.size() > 0) {
        // witness information heading
        witnessesInfo =
            witnessesInfo.concat("\n").concat("***Witnesses***").concat("\n\n");

        for (int i = 0; i < uldApps.size(); i++) {
          // witnesses - append witness name to page
          if (!uldApps.get(i).title.equalsIgnoreCase("")) {
            curApp = "Name: ";
            curApp = curApp.concat(uldApps.get(i).title).concat("\n");
            witnessesInfo = witnessesInfo.concat(curApp);
          }
          // witnesses - append witness address to page
          if (!uldApps.get(i).description.equalsIgnoreCase("")) {
            curApp = "Address: ";
            curApp = curApp.concat(uldApps.get(i).description).concat("\n");
            witnessesInfo = witnessesInfo.concat(curApp);
          }
          // witnesses - append phone number to page
          if (!uldApps.get(i).subtitle.equalsIgnoreCase("")) {
            curApp = "Phone: ";
            curApp = curApp.concat(uldApps.get(i).subtitle).concat("\n");
            witnessesInfo = witnessesInfo.concat(curApp);
          }
          // witnesses - append email to page
          if (!uldApps.get(i).location.equalsIgnoreCase("")) {
            curApp = "E-mail: ";
            curApp = curApp.concat(uldApps.get(i).location).concat("\n");
            witnessesInfo = witnessesInfo.concat(curApp);
          }
          // extra line added between each witness
          witnessesInfo = witnessesInfo.concat("\n");
        }
      }

      sb.append(witnessesInfo);

      // get flagged witnesses (other drivers) from the DB
      ArrayList<OtherDriver> fldDrivers =
          (ArrayList<OtherDriver>) accidentRepository.getFlaggedWitnesses(accidentId);

      String curDriver = "";
      // Other drivers follow the same rule: no heading when the list is empty, and a line only for
      // each non-empty field.
      if (fldDrivers.size() > 0) {
        // Other drivers information heading
        otherDriversInfo =
            otherDriversInfo.concat("\n").concat("***Other Drivers***").concat("\n\n");

        for (int i = 0; i < fldDrivers.size(); i++) {
          // other drivers - append driver name to page
          if (!fldDrivers.get(i).name.equalsIgnoreCase("")) {
            curDriver = "Name: ";
            curDriver = curDriver.concat(fldDrivers.get(i).name).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append driver address to page
          if (!fldDrivers.get(i).address.equalsIgnoreCase("")) {
            curDriver = "Address: ";
            curDriver = curDriver.concat(fldDrivers.get(i).address).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append driver phone number to page
          if (!fldDrivers.get(i).phone.equalsIgnoreCase("")) {
            curDriver = "Phone: ";
            curDriver = curDriver.concat(fldDrivers.get(i).phone).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append driver email to page
          if (!fldDrivers.get(i).email.equalsIgnoreCase("")) {
            curDriver = "E-mail: ";
            curDriver = curDriver.concat(fldDrivers.get(i).email).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append driver's license number to page
          if (!fldDrivers.get(i).licenseNumber.equalsIgnoreCase("")) {
            curDriver = "License Number: ";
            curDriver = curDriver.concat(fldDrivers.get(i).licenseNumber).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append year of vehicle
          if (!fldDrivers.get(i).year.equalsIgnoreCase("")) {
            curDriver = "Year of Vehicle: ";
            curDriver = curDriver.concat(fldDrivers.get(i).year).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append vehicle make to page
          if (!fldDrivers.get(i).make.equalsIgnoreCase("")) {
            curDriver = "Make of Vehicle: ";
            curDriver = curDriver.concat(fldDrivers.get(i).make).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append car model to page
          if (!fldDrivers.get(i).model.equalsIgnoreCase("")) {
            curDriver = "Model of Vehicle: ";
            curDriver = curDriver.concat(fldDrivers.get(i).model).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append license plate to info
          if (!fldDrivers.get(i).licensePlate.equalsIgnoreCase("")) {
            curDriver = "License Plate: ";
            curDriver = curDriver.concat(fldDrivers.get(i).licensePlate).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append insurance company to info
          if (!fldDrivers.get(i).insuranceName.equalsIgnoreCase("")) {
            curDriver = "Insurance Company: ";
            curDriver = curDriver.concat(fldDrivers.get(i).insuranceName).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append insurance policy number to info
          if (!fldDrivers.get(i).policyNumber.equalsIgnoreCase("")) {
            curDriver = "Insurance Policy #: ";
            curDriver = curDriver.concat(fldDrivers.get(i).policyNumber).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // other drivers - append insurance phone to info
          if (!fldDrivers.get(i).insurancePhone.equalsIgnoreCase("")) {
            curDriver = "Insurance Phone: ";
            curDriver = curDriver.concat(fldDrivers.get(i).insurancePhone).concat("\n");
            otherDriversInfo = otherDriversInfo.concat(curDriver);
          }
          // extra line added between each other driver
          otherDriversInfo = otherDriversInfo.concat("\n");
        }
      }

      sb.append(otherDriversInfo);

      String policeInfo = "";
      String ambulanceInfo = "";
      String fireDeptInfo = "";

      Notice noticePol = accidentRepository.getPoliceInfo(accidentId);
      TimedValue timedValAmb = accidentRepository.getAmbulanceInfo(accidentId);
      FireDepartment fireDept = accidentRepository.getFireDeptInfo(accidentId);

      String curEmerg = "";

      // A single "Emergency Personnel" heading covers police, ambulance and fire; it appears if
      // any of the three has its first field set, even when every field turns out to be empty.
      if (noticePol.title != null || timedValAmb.key != null || fireDept.name != null) {
        // police officer information heading
        policeInfo = policeInfo.concat("\n").concat("***Emergency Personnel***").concat("\n\n");

        // Null title means no police record; otherwise the block is written if any of the four
        // fields is non-empty, and the other three fields are assumed non-null.
        if (noticePol.title != null && ((!noticePol.subtitle.equalsIgnoreCase("")) || (!noticePol.title
            .equalsIgnoreCase("")) || (!noticePol.body.equalsIgnoreCase("")) || (!noticePol.link
            .equalsIgnoreCase("")))) {

          curEmerg = "-Police Officer";
          curEmerg = curEmerg.concat("\n");
          policeInfo = policeInfo.concat(curEmerg);

          // police officer - append name to info
          if (!noticePol.subtitle.equalsIgnoreCase("")) {
            curEmerg = "Officer Name: ";
            curEmerg = curEmerg.concat(noticePol.subtitle);
            curEmerg = curEmerg.concat("\n");
            policeInfo = policeInfo.concat(curEmerg);
          }
          // police officer - append department to info
          if (!noticePol.title.equalsIgnoreCase("")) {
            curEmerg = "Police Department: ";
            curEmerg = curEmerg.concat(noticePol.title);
            curEmerg = curEmerg.concat("\n");
            policeInfo = policeInfo.concat(curEmerg);
          }
          // police officer - append badge number to info
          if (!noticePol.body.equalsIgnoreCase("")) {
            curEmerg = "Badge Number: ";
            curEmerg = curEmerg.concat(noticePol.body);
            curEmerg = curEmerg.concat("\n");
            policeInfo = policeInfo.concat(curEmerg);
          }
          // police officer - append report number to info
          if (!noticePol.link.equalsIgnoreCase("")) {
            curEmerg = "Report Number: ";
            curEmerg = curEmerg.concat(noticePol.link);
            curEmerg = curEmerg.concat("\n");
            policeInfo = policeInfo.concat(curEmerg);
          }
          policeInfo = policeInfo.concat("\n");
        }

        // Null key means no ambulance record; value is assumed non-null once key is set.
        if (timedValAmb.key != null && ((!timedValAmb.key.equalsIgnoreCase("")) || (!timedValAmb.value
            .equalsIgnoreCase("")))) {
          curEmerg = "-Ambulance";
          curEmerg = curEmerg.concat("\n");
          ambulanceInfo = ambulanceInfo.concat(curEmerg);

          // ambulance provider - append name of company to information
          if (!timedValAmb.key.equalsIgnoreCase("")) {
            curEmerg = "Ambulance Company: ";
            curEmerg = curEmerg.concat(timedValAmb.key);
            curEmerg = curEmerg.concat("\n");
            ambulanceInfo = ambulanceInfo.concat(curEmerg);
          }
          // ambulance provider - append phone number to info
          if (!timedValAmb.value.equalsIgnoreCase("")) {
            curEmerg = "Phone Number: ";
            curEmerg = curEmerg.concat(timedValAmb.value);
            curEmerg = curEmerg.concat("\n");
            ambulanceInfo = ambulanceInfo.concat(curEmerg);
          }
          ambulanceInfo = ambulanceInfo.concat("\n");
        }

        // Null name means no fire department record; phone is assumed non-null once name is set.
        if (fireDept.name != null && ((!fireDept.name.equalsIgnoreCase("")) || (!fireDept.phone
            .equalsIgnoreCase("")))) {
          curEmerg = "-Fire Department";
          curEmerg = curEmerg.concat("\n");
          fireDeptInfo = fireDeptInfo.concat(curEmerg);

          // fire department - append name to info
          if (!fireDept.name.equalsIgnoreCase("")) {
            curEmerg = "Fire Deparment: ";
            curEmerg = curEmerg.concat(fireDept.name);
            curEmerg = curEmerg.concat("\n");
            fireDeptInfo = fireDeptInfo.concat(curEmerg);
          }
          // fire department - append phone number to info
          if (!fireDept.phone.equalsIgnoreCase("")) {
            curEmerg = "Phone Number: ";
            curEmerg = curEmerg.concat(fireDept.phone);
            curEmerg = curEmerg.concat("\n");
            fireDeptInfo = fireDeptInfo.concat(curEmerg);
          }
          fireDeptInfo = fireDeptInfo.concat("\n");
        }
      }

      // The heading lives in policeInfo, so police must be appended before ambulance and fire for
      // the heading to come first.
      sb.append(policeInfo);
      sb.append(ambulanceInfo);
      sb.append(fireDeptInfo);

      String notesInfo = accidentRepository.getNotes(accidentId);

      // Notes are added only when present and non-empty, under their own heading.
      if (notesInfo != null && !notesInfo.equalsIgnoreCase("")) {
        notesInfo = "\n***Notes***\n\n" + notesInfo;
        sb.append(notesInfo);
      }
      String reportText = sb.toString();

      Intent localIntent = new Intent(Intent.ACTION_SEND);
      // The send intent uses "plain/text" as the MIME type.
      localIntent.setType("plain/text");
      localIntent.putExtra(Intent.EXTRA_SUBJECT, "Accident Report");
      localIntent.putExtra(Intent.EXTRA_TEXT, reportText);
      accidentRepository.context.startActivity(Intent.createChooser(localIntent, "Send Email"));
    }
  }
}
