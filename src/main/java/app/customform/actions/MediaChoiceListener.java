/*
 * Handles the choice made in a video options dialog for a form fragment. The clicked label picks
 * the path. Capture video checks for a camera, then asks for CAMERA and RECORD_AUDIO one at a time
 * with request code 1, and starts VideoCaptureActivity for result 9 only when both are held.
 * Select from gallery opens a chooser for any video type with result 8.
 */
package app.customform.actions;

import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VideoCaptureActivity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.analytics.AppUtils;

public class MediaChoiceListener implements DialogInterface.OnClickListener {
    public final CustomFormFragment host;
    /**
     * Dialog labels indexed by the clicked item and matched by exact text, so any other label does
     * nothing.
     */
    public final CharSequence[] options;

    public MediaChoiceListener(CustomFormFragment host, CharSequence[] options) {
        this.host = host;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        Fragment fragment = this.host;
        if (this.options[item].equals("Capture video")) {
            if (AppUtils.hasSystemFeature(fragment.getActivity(), "android.hardware.camera")) {
                // Below API 23 the version test skips both requests and goes straight to capture.
                // Only one permission is asked per click, so the option must be chosen again after
                // granting.
                if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                    fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
                } else if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                    fragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 1);
                } else {
                    fragment.startActivityForResult(new Intent(fragment.getContext(), VideoCaptureActivity.class), 9);
                }
            } else {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
            }
        } else if (this.options[item].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("video/*");
            this.host.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8);
        }
    }
}
