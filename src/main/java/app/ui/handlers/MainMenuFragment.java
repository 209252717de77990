/*
 * Builds the main menu screen once the host activity exists: it loads a background image matched
 * to the screen density for the current location, fills a RecyclerView with menu items from
 * AppUtils, and records the screen view. Views are found through the activity rather than through
 * this fragment's own view, and menu taps go to ChatItemClickListener by way of
 * RecyclerItemClickListener.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

import app.dealer.data.RecyclerItemClickListener;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.MenuItem2;
import app.ui.adapters.MenuSectionAdapter;
import com.squareup.picasso.Picasso;

public class MainMenuFragment extends androidx.fragment.app.Fragment {

    public Context context;
    public MenuItem2[] menuItems;
    public MenuSectionAdapter menuAdapter;
    public RecyclerView menuList;

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // context is set here, so getDensityDpi must not be called before onActivityCreated.
        context = getActivity();
        ImageView mainImage = (ImageView) getActivity().findViewById(R.id.menu_activity_image);
        // Load background image for the screen density
        Picasso imgLoader = Picasso.with(context);
        DealerSettings location = LocationHelper.getCurrentLocation(context);
        // Densities 120 and 160 use the mdpi image and 240 uses hdpi; 320 or any other value, such
        // as 480, falls back to xhdpi.
        imgLoader.load(getDensityDpi() == 120 ? location.backgroundMdpi
                : getDensityDpi() == 160 ? location.backgroundMdpi
                : getDensityDpi() == 240 ? location.backgroundHdpi
                : getDensityDpi() == 320 ? location.backgroundXhdpi : location.backgroundXhdpi).into(mainImage, null);
        // Load buttons list
        menuItems = AppUtils.loadMenuItems(context);
        menuList = (RecyclerView) getActivity().findViewById(R.id.menu_activity_list);
        menuAdapter = new MenuSectionAdapter(getActivity(), R.layout.navigation_menu_group, menuItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        menuList.setAdapter(menuAdapter);
        menuList.setLayoutManager(layoutManager);
        // Taps are detected by RecyclerItemClickListener and passed to a ChatItemClickListener
        // that holds this fragment.
        menuList.addOnItemTouchListener(new RecyclerItemClickListener(context, menuList, new ChatItemClickListener(this)));
        // The value 1 is the vertical orientation, so the list_line_divider drawable is drawn
        // between rows.
        androidx.recyclerview.widget.DividerItemDecoration listLine = new androidx.recyclerview.widget.DividerItemDecoration(context, 1);
        listLine.setDrawable(getResources().getDrawable(R.drawable.list_line_divider));
        menuList.addItemDecoration(listLine);

        // Track the menu screen
        AppUtils.trackState(context, false, "Main Menu");
    }

    public final int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup container, Bundle paramBundle) {
        // With no parent container, no view is inflated and null is returned.
        if (container == null) {
           return null;
        } else {
            return paramLayoutInflater.inflate(R.layout.activity_menu, container, false);
        }
    }

}
