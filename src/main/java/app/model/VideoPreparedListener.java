package app.model;

import android.media.MediaPlayer;

/*
 * Starts the tile video muted and looping once it is prepared.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final HomeScreenTile tile;

    /**
     * Holds the tile so that its video view can be started once the player is ready.
     */
    public VideoPreparedListener(HomeScreenTile homeScreenTile){
        tile = homeScreenTile;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Mutes and loops before starting, so the tile video plays silently and continuously.
        mp.setVolume(0, 0);
        mp.setLooping(true);
        tile.video.start();
    }
}
