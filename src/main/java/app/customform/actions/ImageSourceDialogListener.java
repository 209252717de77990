/*
 * Acts on the photo source dialog: the camera choice goes to the fragment, the gallery choice
 * starts a system chooser for image content.
 */
package app.customform.actions;

import android.content.DialogInterface;
import android.content.Intent;

public class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    public final CharSequence[] sourceOptions;
    public final CustomFormFragment fragment;

    public ImageSourceDialogListener(CustomFormFragment customFormFragment, CharSequence[] options) {
        fragment = customFormFragment;
        sourceOptions = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Options are matched by label text, so these strings must equal the labels the dialog was
        // built with.
        if (sourceOptions[which].equals("Capture image")) {
            fragment.openCamera();
        }
        else if (sourceOptions[which].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            // Started from the fragment, so request code 6 returns to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 6);
        }
    }
}
