/*
 * Handles a tap on an attachment slot by recording a new image request for the tapped view and
 * then offering a choice of media source. The request goes into the fragment's pendingAttachment
 * and its attachments list before any dialog opens, and the dialog's listener acts on the choice.
 */
package app.customform.actions;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import app.model.Detail;
import app.model.ImageRequest;

public class AttachmentClickListener implements View.OnClickListener {
    public final CustomFormFragment fragment;
    public final Detail attachment;

    public AttachmentClickListener(CustomFormFragment customFormFragment, Detail item) {
        fragment = customFormFragment;
        attachment = item;
    }

    @Override
    public void onClick(View v) {
        // Each tap makes a new request, so tapping the same slot twice appends two entries while
        // pendingAttachment points at the latest.
        ImageRequest request = new ImageRequest();
        // The clicked view must be an ImageView or this cast throws ClassCastException.
        request.target = (ImageView) v;
        fragment.pendingAttachment = request;
        request.path = attachment.title;
        request.fallbackUrl = attachment.subtitle;
        fragment.attachments.add(request);
        // subtitle must be non-null here; only the exact value image_attachment picks the photo
        // options, and any other value falls through to the video options.
        if(attachment.subtitle.equals("image_attachment")) {
            CharSequence[] options = {"Capture image", "Select from gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("Select");
            builder.setCancelable(true);
            builder.setItems(options, new ImageSourceDialogListener(fragment, options));
            builder.show();
        } else {
            CharSequence[] options = {"Capture video", "Select from gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("Select");
            builder.setCancelable(true);
            builder.setItems(options, new MediaChoiceListener(fragment, options));
            builder.show();
        }
    }
}
