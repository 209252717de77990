package app.pelritix;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.Notes;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

/**
 * Save on the notes screen: keeps the text for the summary's request and closes the screen.
 */
public class NotesSaveListener implements View.OnClickListener {

    public final Notes notes;

    public NotesSaveListener(Notes notes) {
        this.notes = notes;
    }

    @Override
    public void onClick(View v) {
        // The text is kept in a static field, so it outlives this screen. Whitespace-only input
        // becomes "".
        SchedulePelriTixSummary.notesText = notes.notesField.getText().toString().trim();
        notes.finish();
    }
}
