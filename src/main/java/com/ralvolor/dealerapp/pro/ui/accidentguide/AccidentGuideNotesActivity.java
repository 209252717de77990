/*
 * Edits the free-text notes for one accident. The notes for the accidentId extra (-1 when absent)
 * are loaded from AccidentRepository into the text field, and the save button is handled by
 * NotesSaveListener.
 */
package com.ralvolor.dealerapp.pro.ui.accidentguide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ralvolor.dealerapp.R;

import app.accident.listeners.NotesSaveListener;
import app.dealer.data.AccidentRepository;

public class AccidentGuideNotesActivity extends Activity {
    public AccidentRepository accidentDao;
    public EditText notesField;
    public Button saveButton;
    public long accidentId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_accident_guide_notes_activity);

        this.accidentId = getIntent().getLongExtra("accidentId", -1);

        accidentDao = new AccidentRepository(this);
        notesField = findViewById(R.id.proAccidentGuideNotesNotesTv);
        saveButton = findViewById(R.id.proAccidentGuideNotesSaveBtn);

        saveButton.setOnClickListener(new NotesSaveListener(this));

        // The field is filled last, after the repository has been created, using the id read at
        // the start of onCreate.
        notesField.setText(accidentDao.getNotes(accidentId));
    }
}
