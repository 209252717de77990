/*
 * Shows the garage detail background image once the inherited bitmap-saving work finishes. It
 * reads the saved file from app-private storage by the name in a string resource, fades the view
 * in and sets the decoded bitmap.
 */
package app.garage.detail;

import android.graphics.BitmapFactory;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralvolor.dealerapp.R;

import java.io.File;

import app.dealer.data.SaveBitmapTask;

public class BackgroundImageTask extends SaveBitmapTask {

	public final InventoryMainActivity fragment;

	public BackgroundImageTask(InventoryMainActivity fragment, AddToCalendarListener addToCalendarListener) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(Boolean result) {
		ImageView imgBackground = (ImageView) fragment.getView().findViewById(R.id.myGarageDetailBackground);
		File backgroundFile = fragment.context.getFileStreamPath(fragment.getString(R.string.my_garage_background_image));
		imgBackground.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim));
		// The result flag is not checked; decodeFile returns null for a missing or unreadable
		// file, which leaves the view without an image.
		imgBackground.setImageBitmap(BitmapFactory.decodeFile(backgroundFile.toString()));
	}
}
