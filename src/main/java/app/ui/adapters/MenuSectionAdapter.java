/*
 * Backs a RecyclerView navigation menu that groups a flat array of menu items into collapsible
 * sections. The constructor splits the array at header items into an ordered map from each header
 * to its sub-items. It then builds the visible list from the headers and opens the first section.
 * onBindViewHolder draws each visible row as a location header, a section header or an entry with
 * an icon. toggleSection, called with a visible position, expands a closed header, collapses an
 * open one, or launches the feature of a plain entry. visibleItems and each item's selected flag
 * are the shared state these methods keep in step.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.AppFeature;
import app.ui.holders.NavigationViewHolder;
import app.model.MenuItem2;

import com.ralvolor.dealerapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MenuSectionAdapter extends RecyclerView.Adapter {
    /**
     * Ordered map from each section header to its sub-items. LinkedHashMap keeps the headers in
     * array order, so the visible list built from keySet follows the input order.
     */
    public final LinkedHashMap < MenuItem2, List < MenuItem2 >> sectionMap;
    /**
     * Rows currently shown: every header, plus the sub-items of each expanded section placed
     * directly after their header. The notify calls report positions in this list.
     */
    public List < MenuItem2 > visibleItems;
    public Context context;
    public int layoutId;

    /**
     * Expects menuItems to hold at least one element, with the first section's header at index 0;
     * an empty array fails at menuItems[0]. Example: [A, a1, a2, B, b1], with A and B as headers,
     * gives A→[a1, a2] and B→[b1], and visible rows [A, a1, a2, B] with A marked selected.
     */
    public MenuSectionAdapter(Activity context, int layoutId, MenuItem2[] menuItems) {
        this.context = context;
        this.layoutId = layoutId;
        sectionMap = new LinkedHashMap < MenuItem2, List < MenuItem2 >> ();

        // create a hashmap of all the sections and their sub items
        MenuItem2 currentSection = menuItems[0];
        List < MenuItem2 > currentSubItems = new ArrayList < MenuItem2 > ();

        for (int i = 1; i < menuItems.length; i++) {
            MenuItem2 item = menuItems[i];

            // A header closes the running section and starts a new one. The i > 1 check keeps an
            // item at index 1 in the first section even when it is a header.
            if (item.isHeader() && i > 1) {
                sectionMap.put(currentSection, currentSubItems);
                currentSection = item;
                currentSubItems = new ArrayList < MenuItem2 > ();
            } else {
                currentSubItems.add(item);
            }
        }

        // Stores the last section, which the loop never closes because no header follows it.
        sectionMap.put(currentSection, currentSubItems);

        // keep track of visible items for recyclerview to populate
        visibleItems = new ArrayList < MenuItem2 > (sectionMap.keySet());

        LocationHelper.getCurrentLocation(context);

        // Opens the first section at start: its sub-items go in right after it, and it is flagged
        // selected so its arrow shows expanded and toggleSection treats it as open.
        List < MenuItem2 > extraItems = sectionMap.get(visibleItems.get(0));
        visibleItems.addAll(1, extraItems);
        visibleItems.get(0).selected = true;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationViewHolder navigationViewHolder = (NavigationViewHolder) holder;
        MenuItem2 currentItem = visibleItems.get(position);
        Drawable drawable = null;

        if (currentItem.locationHeader) {
            // header showing the current location
            navigationViewHolder.slideMenuLayout.setVisibility(View.GONE);
            navigationViewHolder.mainLayout.setVisibility(View.VISIBLE);
            // Name and address are read from the current location on each bind, so a rebind shows
            // a changed location.
            navigationViewHolder.mainHeaderName.setText(LocationHelper.getCurrentLocation(navigationViewHolder.context).name);
            navigationViewHolder.mainHeaderSlogan.setText(LocationHelper.getCurrentLocation(navigationViewHolder.context).address);
            navigationViewHolder.subHeader.setVisibility(View.GONE);
            navigationViewHolder.mainHeader.setVisibility(View.VISIBLE);
        } else if (currentItem.isHeader() && !currentItem.locationHeader) {
            // plain section header
            navigationViewHolder.slideMenuLayout.setVisibility(View.GONE);
            navigationViewHolder.mainLayout.setVisibility(View.VISIBLE);
            navigationViewHolder.groupTitle.setText(currentItem.label);
            navigationViewHolder.subHeader.setVisibility(View.VISIBLE);
            navigationViewHolder.mainHeader.setVisibility(View.GONE);
        } else {
            // menu entry with its icon
            navigationViewHolder.slideMenuLayout.setVisibility(View.VISIBLE);
            navigationViewHolder.mainLayout.setVisibility(View.GONE);
            navigationViewHolder.slideMenuItemTitle.setText(currentItem.label);
            ImageView itemIcon = navigationViewHolder.slideMenuItemImage;
            Context holderContext = navigationViewHolder.context;
            AppFeature type = currentItem.getType();
            String formId = currentItem.text;
            // Items with non-empty text are forms: the customer documents form gets its own icon,
            // and every other form gets a generic form icon.
            if (formId != null && !formId.isEmpty()) {
                if ("customer_documents".equals(formId)) {
                    drawable = holderContext.getResources().getDrawable(R.drawable.blackicon_documents);
                } else {
                    drawable = holderContext.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_screen_form);
                }
            } else {
                // icons by the feature's position in AppFeature
                switch (type.ordinal()) {
                    case 1:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_schedule_service);
                        break;
                    case 3:
                    case 9:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_links);
                        break;
                    case 4:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_inventory_browse);
                        break;
                    case 5:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_postboard);
                        break;
                    case 6:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_toolkit);
                        break;
                    case 7:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_news);
                        break;
                    case 8:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_news);
                        break;
                    case 10:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_location);
                        break;
                    case 11:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_about_us);
                        break;
                    case 12:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_settings);
                        break;
                    case 15:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_local_gas);
                        break;
                    case 19:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_express_pickup);
                        break;
                    case 21:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_kbb);
                        break;
                    case 22:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_loan_calculator);
                        break;
                    case 26:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_my_garage);
                        break;
                    case 27:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_home);
                        break;
                    case 28:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_referral);
                        break;
                    case 29:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_reward);
                        break;
                    case 30:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_privacy_policy);
                        break;
                    case 32:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_contact_us);
                        break;
                    case 34:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_staff_directory);
                        break;
                    case 35:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_schedule_service);
                        break;
                    case 39:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_lr);
                        break;
                    case 40:
                        drawable = holderContext.getResources().getDrawable(R.drawable.menu_icon_700credit);
                        break;
                    case 43:
                        drawable = holderContext.getResources().getDrawable(R.drawable.shareicon);
                        break;
                    default:
                        break;
                }
            }
            itemIcon.setImageDrawable(drawable);
        }

        // The arrow follows the selected flag for every row type; toggleSection flips the flag and
        // rebinds the header so that this reflects the change.
        if (currentItem.selected) {
            navigationViewHolder.expandIcon.setImageDrawable(navigationViewHolder.context.getDrawable(R.drawable.ic_expand_less_grey_700_36dp));
        } else {
            navigationViewHolder.expandIcon.setImageDrawable(navigationViewHolder.context.getDrawable(R.drawable.ic_expand_more_grey_700_36dp));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, false);
        NavigationViewHolder holder = new NavigationViewHolder(context, view);
        return holder;
    }

    /**
     * Handles a tap on the visible row at position: a closed header expands, an open header
     * collapses, and any other row opens its feature. The position must lie inside visibleItems.
     */
    public void toggleSection(int position) {

        MenuItem2 menuItem = visibleItems.get(position);
        if (menuItem.isHeader() && !menuItem.selected) {

            // click to expand a menu section
            List < MenuItem2 > temp = sectionMap.get(visibleItems.get(position));
            // A header with no map entry is left as it is, with no rows inserted.
            if (temp == null) {
                return;
            }
            visibleItems.addAll(position + 1, temp);
            int size = temp.size();
            menuItem.selected = true;

            // Reports the inserted rows first, then the header itself so that its arrow is
            // rebound.
            notifyItemRangeInserted(position + 1, size);
            notifyItemRangeChanged(position, 1);

            // check if another item is currently expanded
            for (int i = 1; i < visibleItems.size(); i++) {
                if (visibleItems.get(i).isHeader() && visibleItems.get(i).selected) {
                    // if this is true then another currently active header is found so we must collapse it
                    if (i != position) {
                        toggleSection(i);
                        break;
                    }
                }
            }
        } else {
            // click to collapse a menu section
            if (menuItem.isHeader()) {
                // Expansion places a section's sub-items right after its header, so the removed
                // range starts at position + 1 and spans the section size.
                int position2 = position + 1;
                List < MenuItem2 > temp = sectionMap.get(menuItem);
                // Removes each of the section's sub-items from the visible list by equality.
                visibleItems.removeAll(temp);
                menuItem.selected = false;
                int size = temp.size();

                notifyItemRangeRemoved(position2, size);
                notifyItemRangeChanged(position, 1);
            } else {
                // check what kind of action needs to be invoked then do it
                String data = "";
                if (!menuItem.getType().equals(AppFeature.SIMPLE_CREDIT_FORM) && !menuItem.getType().equals(AppFeature.CREDIT_FORM)) {
                    if (menuItem.link != null && menuItem.link.length() > 0) {
                        data = menuItem.link;
                    }
                } else {
                    data = menuItem.label;
                }

                // A URL item whose link contains "tel:" becomes a phone call. setType is given the
                // DIAL_PHONE_NUMBER value, and data becomes the text between the first and second
                // colon, so "tel:5551234" gives "5551234".
                if (menuItem.getType().equals(AppFeature.URL)) {
                    if (menuItem.link.contains("tel:")) {
                        menuItem.setType(AppFeature.DIAL_PHONE_NUMBER.value);
                        data = menuItem.link.split(":")[1];
                    }
                }

                // Custom forms are opened by their text, which overrides any link chosen above.
                if (menuItem.getType().equals(AppFeature.CUSTOM_FORM)) {
                    data = menuItem.text;
                }

                // The last two arguments tag the call as coming from the main menu.
                AppUtils.openFeature(context, menuItem.getType(), data, "Menu", "main_menu");
            }
        }
    }
}
