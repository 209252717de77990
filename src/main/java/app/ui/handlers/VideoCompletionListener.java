/*
 * Closes the video screen as soon as playback reaches its end, returning the user to the previous
 * screen without further input.
 */
package app.ui.handlers;

import android.media.MediaPlayer;

import com.ralvolor.dealerapp.pro.ui.VideoShowActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoShowActivity activity;

    public VideoCompletionListener(VideoShowActivity videoShowActivity) {
        this.activity = videoShowActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.finish();
    }
}
