package app.ui.handlers;

import android.content.DialogInterface;

/**
 * Dialog click listener that dismisses the dialog.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(HomeScreenFragment fragment){
    }

    /**
     * Dismisses the dialog; the fragment passed to the constructor is not kept.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
