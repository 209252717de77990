/*
 * Saves the text of the notes field into the accidents table and closes the notes screen. If no
 * accident exists yet, a new accident row is inserted first and the id it returns is used for the
 * update. That id is written back to the activity and returned in the RESULT_OK intent, so the
 * caller can adopt an id it did not have before.
 */
package app.accident.listeners;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideNotesActivity;

import app.dealer.data.AccidentRepository;
import app.storage.db.AccidentDatabase;

public class NotesSaveListener implements View.OnClickListener {
    public final AccidentGuideNotesActivity activity;

    public NotesSaveListener(AccidentGuideNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccidentRepository accidentDao = activity.accidentDao;
        String notes = activity.notesField.getText().toString();
        long accidentId = activity.accidentId;
        AccidentDatabase database = new AccidentDatabase(accidentDao.context);
        // -1 means no accident exists yet, so one is created for the notes
        if (accidentId == -1L) {
            accidentId = database.insertAccident();
        }
        ContentValues values = new ContentValues();
        values.put("notes", notes);
        // The update matches on the id column; if no row has that id, nothing is written and no
        // error is raised.
        database.getWritableDatabase()
                .update("accidents", values, "id = ?", new String[]{String.valueOf(accidentId)});
        database.close();
        activity.accidentId = accidentId;
        Intent intent = new Intent();
        intent.putExtra("accidentId", activity.accidentId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
