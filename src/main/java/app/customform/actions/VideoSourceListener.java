/*
 * Acts on the video source chosen in the attachment dialog. Capture first checks that the device
 * has a camera. It then asks for the camera and audio permissions one at a time, and launches
 * VideoCaptureActivity only when both are held. The gallery option opens a chooser for any video
 * type.
 */
package app.customform.actions;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import app.analytics.AppUtils;

import androidx.core.content.ContextCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VideoCaptureActivity;

public class VideoSourceListener implements DialogInterface.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final CharSequence[] options;

    public VideoSourceListener(CustomScreenFormFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (options[i].equals("Capture video")) {
            // Without the camera feature, the user only sees the noCameraMessage toast.
            if(AppUtils.hasSystemFeature(fragment.getActivity(), PackageManager.FEATURE_CAMERA)) {
                // One permission is requested per tap: a first tap may ask for CAMERA, a later one
                // for RECORD_AUDIO, and only a tap with both granted starts recording. Runtime
                // requests exist only from Android 6.0 (M), which the SDK check reflects.
                if (ContextCompat.checkSelfPermission(fragment.getContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The answer arrives in the fragment's onRequestPermissionsResult with request
                    // code 1, and this click does not continue to recording by itself.
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    Intent i1 = new Intent(fragment.getContext(), VideoCaptureActivity.class);
                    // The recording comes back to the fragment's onActivityResult with request
                    // code 9.
                    fragment.startActivityForResult(i1, 9);
                }
            } else {
                Toast.makeText(fragment.getActivity(),
                        fragment.getActivity().getString(R.string.noCameraMessage),
                        Toast.LENGTH_LONG).show();
            }
        } else if (options[i].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Gallery video picks return with request code 8, distinct from the 6 that
            // ImageSourceListener uses for images.
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8);
        }
    }
}
