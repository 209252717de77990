/*
 * Acts on the image source chosen in the attachment dialog: the camera option is handed to the
 * fragment, and the gallery option opens a chooser for any image type.
 */
package app.customform.actions;

import android.content.DialogInterface;
import android.content.Intent;

public class ImageSourceListener implements DialogInterface.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final CharSequence[] options;

    public ImageSourceListener(CustomScreenFormFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Options are matched by label, so these strings must stay identical to the ones
        // AttachmentClickListener2 puts in the dialog.
        if (options[i].equals("Capture image")) {
            fragment.openCamera();
        } else if (options[i].equals("Select from gallery")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The chooser's result comes back to the fragment's onActivityResult with request code
            // 6.
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 6);
        }
    }
}
