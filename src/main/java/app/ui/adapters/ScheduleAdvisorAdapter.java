/*
 * Lists service advisors, each row showing a name and a photo. A row whose id is "0" or whose name
 * is "any" in any case becomes the generic Any Advisor entry with a placeholder image. Other rows
 * with a usable photo reference load it with rounded corners through a shared ImageCache loader,
 * and rows without one get a profile placeholder. Row views are recycled through an
 * AdvisorViewHolder stored in the tag.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;
import app.model.OrderDetails;

import com.ralvolor.dealerapp.R;

import java.util.List;

public class ScheduleAdvisorAdapter extends ArrayAdapter<OrderDetails> {

    public List<OrderDetails> items;
    public ImageLoader imageLoader;

    public ScheduleAdvisorAdapter(Activity context, int textViewResourceId, List<OrderDetails> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        // One loader per adapter; displayTransformed leaves transformEnabled set on it, so every
        // later background load through it is rounded too.
        this.imageLoader = new ImageCache(context, 200);
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        AdvisorViewHolder viewHolder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.schedule_service_guide_service_advisor_list_item, null);
            viewHolder = new AdvisorViewHolder();
            viewHolder.title = (TextView) v.findViewById(R.id.SchedulePelriTixAdvisorName);
            viewHolder.image = (ImageView) v.findViewById(R.id.SchedulePelriTixAdvisorImage);
            v.setTag(viewHolder);
        } else {
            viewHolder = (AdvisorViewHolder) v.getTag();
        }
        if (items != null) {
            viewHolder.title.setText(items.get(position).name);
            // Reset on every bind because recycled rows keep settings from their earlier item.
            viewHolder.image.setPadding(0, 0, 0, 0);
            // if id == 0 or name == any, then set the default
            if (items.get(position).id != null && items.get(position).name != null
                    && (items.get(position).id.equals("0")
                    || items.get(position).name.equalsIgnoreCase("any"))) {
                // Both id and name must be non-null to reach this check; for example, id "0" or
                // name "ANY" both land here.
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.image
                        .setImageResource(R.drawable.schedule_service_guide_any_advisor_image_placeholder);
                viewHolder.title.setText("Any Advisor");
            } else {
                // A null, empty or "/user_photos/thumb/missing.png" reference counts as no photo
                // and gets the profile placeholder.
                if (!(items.get(position).getReference() == null)
                        && !items.get(position).getReference().equals("/user_photos/thumb/missing.png")
                        && !items.get(position).getReference().equals("")) {
                    viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    String imageUrl = items.get(position).getReference();

                    // strip the query string
                    String[] split = imageUrl.split("\\?");
                    // For example, "a.png?size=2" becomes "a.png". The stripped URL is also the
                    // cache key, so query variants share one cached image.
                    imageUrl = split[0];

                    // displayTransformed rounds a memory-cache hit directly with radius 12;
                    // otherwise the background task rounds after loading.
                    imageLoader.displayTransformed(imageUrl, viewHolder.image, 12);
                } else {
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolder.image
                            .setImageResource(R.drawable.schedule_service_guide_profile_image_placeholder);
                }
            }
        }
        return v;
    }


}
