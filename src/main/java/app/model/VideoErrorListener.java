/*
 * MediaPlayer error listener for tile videos that does not keep the tile it is given.
 */
package app.model;

import android.media.MediaPlayer;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public VideoErrorListener(HomeScreenTile homeScreenTile){

    }

    /**
     * Returning true tells MediaPlayer the error was handled, so its completion listener is not
     * called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // playback errors are treated as handled
        return true;
    }
}
