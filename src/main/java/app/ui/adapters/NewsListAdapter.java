/*
 * Shows feed entries as rows, each with a source icon, an HTML title and an optional image loaded
 * in the background through an ImageCache loader. Non-blog entries use formatIndex as an image
 * resource, and blog entries use the current location's logo file from app storage. The
 * constructor creates the single loader and calls LocationFilter.getMessageLocations before any
 * row is bound. Rows recycle a PostImageViewHolder kept in the view tag.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dealer.inventory.LocationFilter;
import app.dealer.inventory.LocationHelper;
import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;
import app.model.DateParser;

import com.ralvolor.dealerapp.R;

import java.io.File;
import java.util.List;

public class NewsListAdapter extends ArrayAdapter<DateParser> {

    public List<DateParser> items;
    /**
     * One loader per adapter, so all rows share its memory cache and its cancellation of stale
     * loads on recycled image views.
     */
    public ImageLoader imageLoader;

    public NewsListAdapter(Context context, int textViewResourceId, List<DateParser> items) {
        super(context, textViewResourceId, items);

        this.imageLoader = new ImageCache(context, 200);
        this.items = items;

        LocationFilter.getMessageLocations(context);

    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PostImageViewHolder viewHolder;
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.pro_html_list_item, null);
            viewHolder = new PostImageViewHolder();
            viewHolder.thumbnail = (ImageView) v.findViewById(R.id.proHtmlListItemSite);
            viewHolder.title = (TextView) v.findViewById(R.id.proHtmlListItemTitle);
            viewHolder.image = (ImageView) v.findViewById(R.id.proHtmlListItemImage);
            v.setTag(viewHolder);
        } else {
            viewHolder = (PostImageViewHolder) v.getTag();
        }

        if (items != null) {

            if (!items.get(position).feedType.equals("blog")) {
                // For non-blog feeds, formatIndex is used directly as a drawable resource id.
                viewHolder.thumbnail.setImageResource(items.get(position).formatIndex);
            } else {
                File filePath = getContext().getFileStreamPath(app.animation.ApiUrlBuilder.getDealerLogoPath(LocationHelper.getCurrentLocation(getContext()).id));
                Drawable d = Drawable.createFromPath(filePath.toString());
                viewHolder.thumbnail.setImageDrawable(d);
            }


            // A title of exactly one space counts as missing; any other title, including an empty
            // one, is rendered as HTML.
            if (!items.get(position).title.equals(" ")) {
                viewHolder.title.setText(Html.fromHtml(items.get(position).title));
            } else {
                viewHolder.title.setText("No Title");
            }

            String imageUrl = items.get(position).imageUrl;


            // An empty URL hides the image so the row collapses. Otherwise visibility is restored,
            // because a recycled row may have been hidden.
            if (imageUrl.equals("")) {
                viewHolder.image.setVisibility(View.GONE);
            } else {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setPadding(0, 0, 0, 0);
                viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // display shows a memory-cache hit at once; otherwise it cancels a pending load
                // for a different URL on this view before starting a new task.
                imageLoader.display(imageUrl, viewHolder.image);
            }
        }

        return v;
    }
}
