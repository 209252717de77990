/*
 * Opens the notes screen for the accident shown by the record activity, passing its accidentId
 * unchanged. The screen is started for a result with request code 100, so the notes screen can
 * hand back an accident id it created.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideNotesActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;

public class NotesClickListener implements View.OnClickListener
{
    public final AccidentGuideRecordActivity activity;

    public NotesClickListener(AccidentGuideRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AccidentGuideNotesActivity.class);
        intent.putExtra("accidentId", activity.accidentId);
        activity.startActivityForResult(intent, 100);
    }
}
