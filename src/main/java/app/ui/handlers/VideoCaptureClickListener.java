/*
 * Drives the video capture screen with one button that moves through three states held on the
 * activity: idle, recording and saving. The first press starts the recorder, the second stops it
 * and switches the button to a check mark, and the third returns the recorded file to the caller
 * and closes the activity. If stopping finds no valid data, the activity closes with
 * RESULT_CANCELED instead.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VideoCaptureActivity;

public class VideoCaptureClickListener implements View.OnClickListener {

    public final VideoCaptureActivity activity;

    public VideoCaptureClickListener(VideoCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // saving is checked here so that a finished recording is not restarted before it has been
        // returned.
        if (!activity.recording && !activity.saving) {
            // If we aren't recording or saving, start recording
            activity.recorder.start();
            activity.recording = true;
            activity.recordButton.setImageResource(R.drawable.baseline_stop_white_24);
        } else {
            if (activity.recording) {
                // If we stop recording now, stop the recorder and set the saving boolean to true
                try {
                    activity.recorder.stop();
                } catch (RuntimeException e) {
                    // No valid data was captured, so there is no video to return.
                    Log.w("VideoCapture", "Recorder stopped without valid data", e);
                    // reset returns the recorder to its initial state after the failed stop,
                    // before the activity finishes.
                    activity.recorder.reset();
                    activity.recording = false;
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    activity.finish();
                    return;
                }
                // The recorder is reset after a successful stop, and the recorded file stays at
                // outputFile for the third press.
                activity.recorder.reset();
                activity.recording = false;
                activity.saving = true;
                activity.recordButton.setImageResource(R.drawable.baseline_check_white_24);
            } else {
                // Return the recorded video to the caller and close
                Uri uri = Uri.fromFile(activity.outputFile);
                String filePath = uri.toString();
                // The extension comes from the URI string, e.g. a file ending in .mp4 gives mp4
                // and usually video/mp4; an unknown extension gives a null MIME type, so the
                // intent carries only the URI.
                String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent returnIntent = new Intent();
                returnIntent.setDataAndType(uri, mimeType);
                Log.d("GET_URL", "VideoCaptureReturnPath - " + uri.toString());
                activity.setResult(Activity.RESULT_OK, returnIntent);
                // Orientation is set back to portrait on both the cancel path and the return path
                // before the activity finishes.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.finish();
            }
        }
    }
}
