/*
 * Dialog button handler that, whichever button is clicked, launches the stored intent from the
 * summary screen held by the owning drop-off task.
 */
package app.pelritix;

import android.content.DialogInterface;
import android.content.Intent;

public class DialogIntentClickListener implements DialogInterface.OnClickListener 
{
	public final NewVehicleDropOffTask owner;
	public final Intent intent;

	public DialogIntentClickListener(NewVehicleDropOffTask owner, Intent intent) 
	{
		super();
		this.owner = owner;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int which)
	{
        this.owner.summary.startActivity( this.intent );
	}
}
