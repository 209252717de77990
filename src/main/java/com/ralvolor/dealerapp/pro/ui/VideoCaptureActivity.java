package com.ralvolor.dealerapp.pro.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvolor.dealerapp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dealer.inventory.LocationHelper;
import app.ui.handlers.VideoCaptureClickListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A class used to create a videocapture view
 */
public class VideoCaptureActivity extends Activity implements SurfaceHolder.Callback {

    public FloatingActionButton recordButton; // The Record Button
    public FloatingActionButton cancelButton; // The cancel button
    public SurfaceView previewView; // The Preview view
    public SurfaceHolder previewHolder; // The Preview Holder
    public MediaRecorder recorder; // The Media recorder
    public Camera camera; // The Camera
    /**
     * Null when the storage directory could not be created. prepareRecorder then throws an
     * IOException instead of reading its path.
     */
    public File outputFile; // The file the video is written to
    public boolean recording;
    public boolean saving;
    /**
     * Guards surfaceCreated so the recorder is only set up once. surfaceDestroyed clears it when
     * it releases the recorder.
     */
    public boolean recorderPrepared; // true if recorder is ready to use

    /**
     * Opens the camera and recorder if needed and prepares the recorder on the given surface
     */
    public final void prepareRecorder(Surface preview) throws IOException {
        // We'll use the camera preview surface so...make sure we have a camera to use.
        if (camera == null) {
            camera = Camera.open();
            // The camera must be unlocked before MediaRecorder.setCamera, or the recorder cannot
            // use it.
            camera.unlock(); // allow media server access to camera

        }

        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        // Connect the recorder to the preview
        recorder.setPreviewDisplay(preview);

        // Connect the recorder to the camera
        recorder.setCamera(camera);

        // Use the default video source
        recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

        // Set output format to MP4
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        // Use H.264 video encoding
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // Use low bitrate and frame rate
        recorder.setVideoEncodingBitRate(512 * 1000);
        recorder.setVideoFrameRate(30);

        // Record at 640 x 480
        recorder.setVideoSize(640, 480);

        // Set the path to write the file to
        if (outputFile == null) {
            throw new IOException("Output file is unavailable");
        }
        recorder.setOutputFile(outputFile.getAbsolutePath());
        Log.d("GET_URL", "VideoCapturePath - " + outputFile.getAbsolutePath());

        // Everything's ready. Try to prepare...
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            // Whoops... something wrong happened...
            e.printStackTrace();
        }
        // This is set even when prepare() threw IllegalStateException, because that exception is
        // only logged. An IOException skips this line and goes to the caller.
        recorderPrepared = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);

        // Prepare the output file
        File path = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "DealerApp");

        // Create the storage directory if it does not exist
        if (!path.exists() && !path.mkdirs()) {
            Log.d("DealerApp", "failed to create directory");
            outputFile = null;
        } else {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            outputFile = new File(path.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }

        // Locate and configure the Preview view
        previewView = (SurfaceView) findViewById(R.id.VideoCaptureCameraView);
        previewHolder = previewView.getHolder();
        // The recorder is prepared in surfaceCreated, because the preview surface only exists
        // after this callback fires.
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Locate and configure the Record Button
        recordButton = (FloatingActionButton) findViewById(R.id.VideoCaptureMainButton);
        recordButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(LocationHelper.getCurrentLocation(this).getAccentColor())));
        recordButton.setImageResource(R.drawable.baseline_fiber_manual_record_white_24);
        recordButton.setOnClickListener(new VideoCaptureClickListener(this));

        // Locate and configure the Cancel Button
        cancelButton = (FloatingActionButton) findViewById(R.id.VideoCaptureCancelButton);
        cancelButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The Surface has been created, now prepare the recorder on it
        try {
            if (recorderPrepared == false) {
                prepareRecorder(previewHolder.getSurface());
            }
        } catch (IOException e) {
            // With no recorder to record on, the capture closes with nothing returned.
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Release the recorder and the camera
        Log.d("GET_URL", "VideoCapture1/2");
        // The recorder and camera are released when the preview surface goes away, and both are
        // set to null so prepareRecorder opens new ones.
        recorder.reset();
        recorder.release();
        camera.release();
        Log.d("GET_URL", "VideoCapture2/2");
        recorder = null;
        camera = null;
        recorderPrepared = false;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
