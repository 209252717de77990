/*
 * Shows OrderDetails items in a sticky-header list where each row is either a department divider
 * or a person with name, title, photo and checkbox. Headers group rows by city, except that all
 * completed items fall under a single "My Team" header. Tapping a checkbox runs
 * StaffCheckListener, which sets completed and stamps the item with headerIndex. getMyTeamNames
 * later sorts the list by those stamps and joins the serviceType of the completed items with
 * commas.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.model.OrderDetails;

import app.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StaffDirectoryAdapter extends ArrayAdapter implements StickyListHeadersAdapter {
    public List items;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Running counter that StaffCheckListener gives out as each tapped item's count and then
     * increments; it starts at 0.
     */
    public int headerIndex;

    public StaffDirectoryAdapter(Activity context, int resource, List items) {
        super(context, resource, items);
        this.items = items;
        headerIndex = 0;
        this.context = context;

        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Header text is the item's city, replaced by "My Team" for completed items, which matches the
     * grouping that getHeaderId reports.
     */
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {

        StaffHeaderHolder holder = null;
        if (view == null) {

            holder = new StaffHeaderHolder();
            view = inflater.inflate(R.layout.staff_directory_list_header, viewGroup, false);
            holder.titleView =
                    (TextView) view.findViewById(R.id.StaffDirectoryHeaderDepartment);

            view.setTag(holder);
        } else {
            holder = (StaffHeaderHolder) view.getTag();


        }
        String city = ((OrderDetails) items.get(i)).city;

        if (((OrderDetails) items.get(i)).completed)
            city = "My Team";
        holder.titleView.setText(city);


        return view;
    }

    /**
     * Completed items share id 1 and so form one group, while others use the city's hashCode, so
     * their city must not be null. StickyListHeaders shows one header for each run of consecutive
     * items with the same id.
     */
    @Override
    public long getHeaderId(int i) {
        if (((OrderDetails) items.get(i)).completed)
            return 1;
        return ((OrderDetails) items.get(i)).city.hashCode();
    }

    /**
     * Sorts the shared items list in place by count, so the names come out in tap order; for
     * example, completed items stamped 2 and 0 join as the 0 item's serviceType, a comma, then the
     * 2 item's. The sort also reorders the rows the list shows. With no completed items the result
     * is an empty string.
     */
    public String getMyTeamNames(){
        ArrayList st = new ArrayList();
        Collections.sort(items, new SortOrderComparator(this, null));

        for (Object item:
             items) {
            if(((OrderDetails)item).completed)
                st.add( ((OrderDetails)item).serviceType);
        }

        String result = TextUtils.join(",", st);
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        StaffItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.staff_directory_tutorial_list_item, null);

            holder = new StaffItemHolder();
            holder.nameView =
                    (TextView) view.findViewById(R.id.StaffDirectoryTutorialName);


            holder.imageView =
                    (ImageView) view.findViewById(R.id.StaffDirectoryTutorialImage);
            holder.titleView =
                    (TextView) view.findViewById(R.id.StaffDirectoryTutorialTitle);
            holder.mainItemView = (LinearLayout) view.findViewById(R.id.StaffDirectoryTutorialMainItem);
            holder.dividerView = (TextView) view.findViewById(R.id.StaffDirectoryTutorialDepartmentDivider);

          holder.checkBox =
                  (CheckBox) view.findViewById(R.id.StaffDirectoryTutorialCheckBox);

            // One listener per inflated view; it finds its item through the checkbox tag that is
            // set below on every bind.
            holder.checkBox.setOnClickListener(new StaffCheckListener(this, holder));
            view.setTag(holder);

        } else {

            holder = (StaffItemHolder) view.getTag();
            // A recycled row is reset to the placeholder image before it is rebound.
            Picasso.with(context).load(R.drawable.schedule_service_guide_profile_image_placeholder).into(holder.imageView, null);

        }
        // The tag is set on every bind, divider rows included, because StaffCheckListener reads it
        // as the item index.
        holder.checkBox.setTag(i);
        if (items != null) {

           // Items with urgent set render as a divider showing city; all others render as a full
           // person row.
           if (!((OrderDetails) items.get(i)).urgent) {

                holder.dividerView.setVisibility(View.GONE);
                holder.mainItemView.setVisibility(View.VISIBLE);

                // The name text is built as email, then a space, then name.
                StringUtils.appendAndSetText(new StringBuilder().append(((OrderDetails) items.get(i)).email).append(" "),
                        ((OrderDetails) items.get(i)).name, holder.nameView);
                holder.imageView.setPadding(0,0,0,0);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);


                holder.titleView.setText(((OrderDetails) items.get(i)).street);


                // setChecked does not reach StaffCheckListener, which listens for clicks, so
                // binding never changes completed or count.
                holder.checkBox.setChecked(((OrderDetails) items.get(i)).completed);

                String reference =
                        ((OrderDetails) items.get(i)).getReference();
                try {
                    // Cancels any pending load for this recycled ImageView before starting the new
                    // one.
                    Picasso.with(context).cancelRequest(holder.imageView);
                    RequestCreator builder = Picasso.with(context).load(reference);
                    builder.placeholder(R.drawable.schedule_service_guide_profile_image_placeholder);
                    builder.error(R.drawable.schedule_service_guide_profile_image_placeholder);
                    builder.centerCrop();
                    builder.fit();
                    builder.tag(context);
                    builder.into(holder.imageView, null);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Picasso.with(context).cancelRequest(holder.imageView);
                    Picasso.with(context).load(R.drawable.schedule_service_guide_profile_image_placeholder).into(holder.imageView, null);
                }

            }
            else

           {

                // Divider rows hide the person view, so a recycled row does not keep an earlier
                // person's content visible.
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.mainItemView.setVisibility(View.GONE);
                holder.dividerView.setText(((OrderDetails) items.get(i)).city);

                }

        }

        return view;
    }
}
