/*
 * Shows the people linked to one accident as either witnesses or other drivers, chosen by the
 * "witnessType" extra. Witnesses are the repository's unflagged records and other drivers its
 * flagged ones. onCreate reads the accident id and list type, creates the repository, attaches the
 * add-button and row-click listeners, and fills the list. When a started screen returns with a
 * result, onActivityResult takes the accident id from it, picks the list type from the request
 * code and reloads. The back key hands the accident id back to the caller as an OK result.
 */
package com.ralvolor.dealerapp.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import com.ralvolor.dealerapp.R;

import app.dealer.data.AccidentRepository;
import app.ui.adapters.WitnessAdapter;
import app.ui.adapters.WitnessDetailAdapter;
import app.accident.listeners.WitnessAddClickListener;
import app.accident.listeners.WitnessItemClickListener;
import app.accident.listeners.WitnessType;

import java.util.List;

import app.model.Appointment;
import app.model.OtherDriver;

public class AccidentGuideWitnessActivity extends Activity {
    public Button addButton;
    public ListView witnessListView;
    public AccidentRepository witnessDataSource;
    public WitnessAdapter witnessAdapter;
    public WitnessDetailAdapter otherDriverAdapter;
    /**
     * Set from the "accidentId" extra. It is -1 when the extra is absent.
     */
    public long accidentId;
    public Context context;
    public List<Appointment> witnesses;
    public List<OtherDriver> otherDrivers;
    /**
     * Decides which query and adapter refreshList uses. If "witnessType" matches neither accepted
     * value, this stays null and refreshList attaches no adapter.
     */
    public WitnessType witnessType;

    /**
     * Refresh the data for this list
     */
    public final void refreshList()
    {
        // Each call runs a new query and binds a new adapter instead of updating the old one. Both
        // list types share the same row layout.
        if (witnessType == WitnessType.WITNESS)
        {
            //get all witnesses without the flag
            witnesses = witnessDataSource.getUnflaggedWitnesses(accidentId);
            witnessAdapter = new WitnessAdapter(AccidentGuideWitnessActivity.this, R.layout.pro_witness_list_item, witnesses);
            witnessListView.setAdapter(witnessAdapter);

        } else if (witnessType == WitnessType.OTHER_DRIVER) {
            //get all witnesses with the flag
            otherDrivers = witnessDataSource.getFlaggedWitnesses(accidentId);
            otherDriverAdapter = new WitnessDetailAdapter(AccidentGuideWitnessActivity.this, R.layout.pro_witness_list_item, otherDrivers);
            witnessListView.setAdapter(otherDriverAdapter);
        }
    }



    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reloads the witness list and 101 reloads the other-driver list. Each
        // happens only when the result is RESULT_OK; any other code is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // If the returned intent lacks the extra, the accident id becomes -1 and the
                    // query runs for that id.
                    accidentId = data.getLongExtra("accidentId",-1);
                    witnessType = WitnessType.WITNESS;
                    refreshList();
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    accidentId = data.getLongExtra("accidentId",-1);
                    witnessType = WitnessType.OTHER_DRIVER;
                    refreshList();
                }
                break;
        }
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pro_accident_guide_witness_activity);
		
		this.context = this;

        //get the accident Id of the linked accident.
        accidentId = getIntent().getLongExtra("accidentId", -1);

        // The repository must exist before refreshList runs, because both branches query it.
        witnessDataSource = new AccidentRepository(this);

        //set witness type so we know where we are coming from
        if (getIntent().getStringExtra("witnessType").equalsIgnoreCase("witness"))
            witnessType = WitnessType.WITNESS;
        else if (getIntent().getStringExtra("witnessType").equalsIgnoreCase("otherDriver"))
            witnessType = WitnessType.OTHER_DRIVER;

        witnessListView = (ListView) findViewById(R.id.proAccidentGuideWitnessListView);

        addButton = (Button) findViewById(R.id.proAccidentGuideWitnessAddBtn);
        // The listener receives the activity, so it can reach this activity's public fields such
        // as accidentId and witnessType.
        addButton.setOnClickListener(new WitnessAddClickListener(this));

        //Select a single item to edit.
        witnessListView.setOnItemClickListener(new WitnessItemClickListener(this));

        // Runs last because it needs the list view, the repository, the accident id and the type,
        // all set above.
        refreshList();

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before finishing, the current accident id is put into an OK result so the caller can
        // read it. The key event is still passed to super, and its return value is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent output = new Intent();
            output.putExtra("accidentId", accidentId);
            setResult(RESULT_OK, output);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
