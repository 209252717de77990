package com.ralvolor.dealerapp.pro.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.ui.handlers.VideoCompletionListener;
import app.ui.handlers.VideoPreparedListener;

/**
 * This class is used to show an Activity for displaying the Video
 */
public class VideoShowActivity extends AppCompatActivity {
    public ProgressBar progressBar; // Reference to progress bar

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_show);

        // Grab the video url from the intent and set the src URI
        String position = getIntent().getStringExtra("VIDEO_URL");
        progressBar = (ProgressBar) findViewById(R.id.VideoShowProgress);
        VideoView video = (VideoView) findViewById(R.id.VideoShowVideo);

        // Create an assign a media controller to the view
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);

        // Set the video URI
        Uri videoUri = Uri.parse(position);

        // Prepare the progress bar
        progressBar.setVisibility(View.VISIBLE);

        // Sync up the media controller to the video view
        video.setMediaController(controller);
        video.setVideoURI(videoUri);
        video.requestFocus();
        // Playback is started right away. The listeners are attached afterwards, which still works
        // because preparation finishes asynchronously.
        video.start();

        // Set the completion listener
        video.setOnCompletionListener(new VideoCompletionListener(this));

        // Set the prepared listener
        video.setOnPreparedListener(new VideoPreparedListener(this));
    }
}
