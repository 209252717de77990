/*
 * Frees a MediaPlayer's resources as soon as playback completes; once released, the player cannot
 * be used again.
 */
package app.ui.handlers;

import android.media.MediaPlayer;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

public class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {
    public ReleasePlayerListener(VehicleDropOffActivity vehicleDropOffActivity) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
