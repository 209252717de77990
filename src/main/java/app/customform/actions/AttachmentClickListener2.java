/*
 * Starts an attachment pick when a form element's image view is tapped. A new ImageRequest is
 * bound to the tapped view, stored as the fragment's current attachment and appended to its
 * responses. A dialog then offers capture or gallery, and the choice is handled by
 * ImageSourceListener or VideoSourceListener depending on the element type.
 */
package app.customform.actions;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import app.model.FormElement;
import app.model.ImageRequest;

public class AttachmentClickListener2 implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final FormElement item;

    public AttachmentClickListener2(CustomScreenFormFragment fragment, FormElement item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ImageRequest attachment = new ImageRequest();
        // The cast only works when this listener is set on an ImageView; any other view throws
        // ClassCastException here.
        attachment.target = (ImageView) view;
        fragment.currentAttachment = attachment;
        attachment.path = item.label;
        // The element's type string is kept in fallbackUrl, and UploadUrlTask later reads that
        // field to pick the file extension and MIME type.
        attachment.fallbackUrl = item.type;
        fragment.responses.add(attachment);
        // Any type other than "image-attachment" gets the video options.
        if (item.type.equals("image-attachment")) {
            CharSequence[] options = {"Capture image", "Select from gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("Select");
            builder.setCancelable(true);
            builder.setItems(options, new ImageSourceListener(fragment, options));
            builder.show();
        } else {
            CharSequence[] options = {"Capture video", "Select from gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("Select");
            builder.setCancelable(true);
            builder.setItems(options, new VideoSourceListener(fragment, options));
            builder.show();
        }
    }
}
