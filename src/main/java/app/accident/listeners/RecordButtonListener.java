/*
 * Opens the record screen for an accident picked from the main activity's list. The clicked view
 * must be a Button whose tag is an Integer, or the casts throw ClassCastException. That number
 * selects an entry of accidentDao.items, and the entry's index field, not the list position, is
 * sent as the accidentId.
 */
package app.accident.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideMainActivity;
import com.ralvolor.dealerapp.pro.ui.accidentguide.AccidentGuideRecordActivity;

import app.model.DateRecord;

public class RecordButtonListener implements View.OnClickListener
{

    public final AccidentGuideMainActivity activity;

    public RecordButtonListener(AccidentGuideMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        Intent intent = new Intent(activity.context, AccidentGuideRecordActivity.class);
        // The button's tag holds the position of its accident in the list
        intent.putExtra(
                "accidentId",
                ((DateRecord) activity.accidentDao.items.get((
                        (Integer)button.getTag()
                ))).index
        );
        // Started without a request code, so no result returns to the main activity.
        activity.startActivity(intent);
    }
}
