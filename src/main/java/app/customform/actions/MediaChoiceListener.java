package app.customform.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VideoCaptureActivity;

import app.analytics.AppUtils;

public class MediaChoiceListener implements DialogInterface.OnClickListener {
    public final CustomFormFragment host;
    public final CharSequence[] options;

    public MediaChoiceListener(CustomFormFragment host, CharSequence[] options) {
        this.host = host;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        b.l.a.j fragment = this.host;
        if (this.options[item].equals("Capture video")) {
            if (AppUtils.hasSystemFeature(fragment.g(), "android.hardware.camera")) {
                if (b.i.b.e_2.a(fragment.l(), "android.permission.CAMERA") != 0 && Build.VERSION.SDK_INT >= 23) {
                    fragment.n0(new String[]{"android.permission.CAMERA"}, 1);
                } else if (b.i.b.e_2.a(fragment.l(), "android.permission.RECORD_AUDIO") != 0 && Build.VERSION.SDK_INT >= 23) {
                    fragment.n0(new String[]{"android.permission.RECORD_AUDIO"}, 1);
                } else {
                    fragment.C0(new Intent(fragment.l(), VideoCaptureActivity.class), 9);
                }
            } else {
                Toast.makeText(fragment.g(), fragment.g().getString(R.string.noCameraMessage), 1).show();
            }
        } else if (this.options[item].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("video/*");
            this.host.C0(Intent.createChooser(intent, "Select Picture"), 8);
        }
    }
}
