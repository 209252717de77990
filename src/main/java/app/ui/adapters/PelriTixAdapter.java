/*
 * RecyclerView adapter that binds OrderDetails items into StaffDirectoryViewHolder rows.
 * onCreateViewHolder inflates the layout id given at construction and passes the fragment on to
 * each holder. onBindViewHolder renders an item as a section divider when urgent is true, and as a
 * full row otherwise. Full rows show or hide the call, text, email and favorite actions depending
 * on which fields are filled and whether a customer id is stored. Each bind attaches new click
 * listeners tied to the item and loads a profile image through Picasso with a placeholder.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

import app.data.UserPrefs;
import app.model.OrderDetails;
import app.ui.handlers.StaffDirectoryFragment;
import app.ui.holders.StaffCallListener;
import app.ui.holders.StaffDirectoryViewHolder;
import app.ui.holders.StaffEmailListener;
import app.ui.holders.StaffFavoriteListener;
import app.ui.holders.StaffTextListener;

import app.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PelriTixAdapter extends RecyclerView.Adapter {
    public Context context;
    public int layoutId;
    /**
     * Fragment passed to every view holder this adapter creates.
     */
    public StaffDirectoryFragment listener;
    public List items;

    public PelriTixAdapter(Activity context, int layoutResourceId,
                               List items, StaffDirectoryFragment control) {
        this.context = context;
        this.layoutId = layoutResourceId;
        this.items = items;
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.listener = control;
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getItemCount() {
        // items must not be null, because it is read directly for the count and for every bind.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StaffDirectoryViewHolder holder = (StaffDirectoryViewHolder) viewHolder;
        OrderDetails itemData = (OrderDetails) items.get(i);
        // The literal "null" is the default, so both a missing customer id and a stored "null"
        // string hide the favorite action.
        boolean showFavorites = UserPrefs.getCustomerIdOr(holder.context, "null").equalsIgnoreCase("null") ? false : true;
        // Both states set every visibility they use, because one holder can be recycled between
        // divider rows and full rows.
        if (itemData.urgent == false) {

            holder.departmentDivider.setVisibility(View.GONE);
            holder.mainItem.setVisibility(View.VISIBLE);

            if (showFavorites == false) {
                holder.favoriteLayout.setVisibility(View.GONE);
                holder.favoriteDivider.setVisibility(View.GONE);
            } else {
                holder.favoriteLayout.setVisibility(View.VISIBLE);
                holder.favoriteDivider.setVisibility(View.VISIBLE);
            }

            // The name text is built as email, then a space, then name, and appendAndSetText puts
            // it into the view.
            StringUtils.appendAndSetText(new StringBuilder().append(itemData.email).append(" "),
                    itemData.name, holder.nameText);
            holder.image.setPadding(0, 0, 0, 0);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Call visibility follows location, text follows phone and email follows notes; each
            // action is hidden when its field is null or empty.
            if (itemData.location == null || itemData.location.length() == 0) {
                holder.callLayout.setVisibility(View.GONE);
                holder.callDivider.setVisibility(View.GONE);
            } else {
                holder.callLayout.setVisibility(View.VISIBLE);
                holder.callDivider.setVisibility(View.VISIBLE);
            }
            if (itemData.phone == null || itemData.phone.length() == 0) {
                holder.textLayout.setVisibility(View.GONE);
                holder.textDivider.setVisibility(View.GONE);
            } else {
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.textDivider.setVisibility(View.VISIBLE);
            }

            if (itemData.notes == null || itemData.notes.length() == 0)
                holder.emailLayout.setVisibility(View.GONE);
            else
                holder.emailLayout.setVisibility(View.VISIBLE);

            // New listeners are attached on each bind so they refer to this position's item, not
            // one from an earlier bind of the recycled holder.
            holder.callLayout.setOnClickListener(new StaffCallListener(holder, itemData));
            holder.textLayout.setOnClickListener(new StaffTextListener(holder, itemData));
            holder.emailLayout.setOnClickListener(new StaffEmailListener(holder, itemData));
            holder.favoriteLayout.setOnClickListener(new StaffFavoriteListener(holder, itemData));

            // completed selects the filled star; otherwise the outlined star is shown.
            if (itemData.completed)
                holder.favoriteIcon.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_star_black_24dp));
            else
                holder.favoriteIcon.setImageDrawable(holder.context.getResources().getDrawable(R.drawable.ic_star_border_black_24dp));


            holder.titleText.setText(itemData.street);
            String reference = itemData.getReference();
            try {
                // Cancels any load still aimed at this recycled ImageView, so an earlier item's
                // image cannot arrive after the new one.
                Picasso.with(holder.context).cancelRequest(holder.image);
                RequestCreator builder = Picasso.with(holder.context).load(reference);
                builder.placeholder(R.drawable.schedule_service_guide_profile_image_placeholder);
                builder.error(R.drawable.schedule_service_guide_profile_image_placeholder);
                builder.centerCrop();
                builder.fit();
                // Tagging every request with the context lets Picasso pause or cancel all of this
                // screen's loads together.
                builder.tag(holder.context);
                builder.into(holder.image, null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Picasso.with(holder.context).cancelRequest(holder.image);
                Picasso.with(holder.context).load(R.drawable.schedule_service_guide_profile_image_placeholder).into(holder.image, null);
            }
        } else {

            // Divider rows show street as the section title.
            holder.departmentDivider.setVisibility(View.VISIBLE);
            holder.mainItem.setVisibility(View.GONE);
            (holder.departmentDivider).setText(itemData.street);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return new StaffDirectoryViewHolder(context, v, listener);
    }
}
