/*
 * Dialog button listener that dismisses its dialog. The AboutUsScrollController given to the
 * constructor is not stored or used.
 */
package app.dealer.data;

import android.content.DialogInterface;

public class DismissOnClickListener implements DialogInterface.OnClickListener {

    public DismissOnClickListener(AboutUsScrollController aboutUsScrollController) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
