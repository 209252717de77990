/*
 * Lists recorded accidents as date buttons and gives entry points to record an accident or get
 * roadside assistance. refreshHistory reads every row of the accidents table into DateRecord
 * objects and stores them on the repository's items. It then appends a button only for each date
 * beyond the count from the previous refresh. Both onCreate and onResume refresh the list and
 * relabel the record button when today already has an entry.
 */
package com.ralvolor.dealerapp.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvolor.dealerapp.R;

import app.data.DealerDataLoader;
import app.storage.db.AccidentDatabase;
import app.accident.listeners.RecordButtonListener;
import app.accident.listeners.RecordClickListener;
import app.accident.listeners.RoadsideAssistClickListener;
import app.dealer.data.AccidentRepository;
import app.model.DateRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccidentGuideMainActivity extends Activity {
    public Button recordAccidentButton;
    public Button roadsideAssistanceButton;
    public LinearLayout historyLayout;
    /**
     * Keeps the dates from the last refresh. Its size tells refreshHistory how many buttons
     * already exist.
     */
    public List<Date> accidents;
    public Context context;
    public AccidentRepository accidentDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accident_guide_main);
        context = this;

        accidentDao = new AccidentRepository(this);
         this.recordAccidentButton = (Button) findViewById(R.id.AccidentGuideMainRecordAccidentBtn);
         this.roadsideAssistanceButton = (Button) findViewById(R.id.AccidentGuideMainRoadsideAssistanceBtn);
         this.historyLayout = (LinearLayout) findViewById(R.id.accidentGuideMainHistoryLayout);

         refreshHistory();

         recordAccidentButton.setOnClickListener(new RecordClickListener(this));
         roadsideAssistanceButton.setOnClickListener(new RoadsideAssistClickListener(this));

        // getTodaysEntryId returns a non-negative id when today already has an entry, so the
        // button then offers editing instead.
        if(accidentDao.getTodaysEntryId() >= 0){
            recordAccidentButton.setText("Edit Accident Info");
        }

        historyLayout.setBackground(new BitmapDrawable(getResources(),DealerDataLoader.loadBackgroundFromFile(this)));
    }

    /**
     * The full table is reread each time, but buttons are only added, never removed or relabelled.
     * This assumes rows are only ever appended, in a stable order. For example, a first call with
     * three rows adds buttons tagged 0 to 2; a later call with four rows adds only the button
     * tagged 3.
     */
    public final void refreshHistory(){
        int oldListSize = 0;

        if(accidents != null){
            oldListSize = accidents.size();
        }

        // reload the accident dates from the database
        ArrayList<Date> dates = new ArrayList<>();
        SQLiteOpenHelper helper = new AccidentDatabase(accidentDao.context);
        ArrayList<DateRecord> records = new ArrayList<>();
        // Column 0 is parsed as the record's long index and column 1 as its date string. A column
        // 0 that is not numeric throws NumberFormatException.
        Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT * FROM accidents", null);
        if (cursor.moveToFirst()) {
            do {
                DateRecord record = new DateRecord();
                record.index = Long.parseLong(cursor.getString(0));
                record.setDate(cursor.getString(1));
                records.add(record);
            } while (cursor.moveToNext());
        }
        // The parsed records replace the repository's list, so the index in each button's tag
        // points into both this list and accidents.
        accidentDao.items = records;
        for(int i = 0; i < accidentDao.items.size(); i++) {
            dates.add(((DateRecord) accidentDao.items.get(i)).date);
        }
        helper.close();
        accidents = dates;


        List<Button> historyButtons = new ArrayList<Button>();

        for(int i = oldListSize; accidents != null && i < accidents.size(); i++){
            // The format gives the full month name, a two-digit day and a four-digit year in the
            // device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat
                    ("MMMM dd, yyyy", Locale.getDefault());
            String dateString = dateFormat.format(accidents.get(i));

            Button next = new Button(this.context);
            next.setText(dateString);
            // The tag is the position in accidents, which RecordButtonListener can use to find the
            // matching record.
            next.setTag(i);
            next.setOnClickListener(new RecordButtonListener(this));
            historyLayout.addView(next);
            historyButtons.add(next);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate. That second refresh finds the same row count
        // and adds no duplicate buttons, but rows saved on other screens get their buttons here.
        refreshHistory();

        if(accidentDao.getTodaysEntryId() >= 0){
            recordAccidentButton.setText("Edit Accident Info");
        }
    }
}
