/*
 * Media player callback bound to a single video activity, which it uses to reach that activity's
 * progress bar.
 */
package app.ui.handlers;

import android.view.View;
import android.media.MediaPlayer;

import com.ralvolor.dealerapp.pro.ui.VideoShowActivity;

/**
 * Hides the loading indicator once the video is ready.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoShowActivity activity;

    public VideoPreparedListener(VideoShowActivity videoShowActivity) {
        this.activity = videoShowActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // GONE also frees the space the progress bar took in the layout, which INVISIBLE would
        // not.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
