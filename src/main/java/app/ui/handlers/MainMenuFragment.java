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
import app.dealer.inventory.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.model.MenuItem2;
import app.ui.adapters.MenuSectionAdapter;
import d.g.a.q0;

public class MainMenuFragment extends b.l.a.j {

    public Context context;
    public MenuItem2[] menuItems;
    public MenuSectionAdapter menuAdapter;
    public RecyclerView menuList;

    @Override
    public void D(Bundle arg0) {
        // Sets the base class flag that this callback was reached.
        F = true;
        context = g();
        ImageView mainImage = (ImageView) g().findViewById(R.id.menu_activity_image);
        // Load background image for the screen density
        q0 imgLoader = q0.h(context);
        DealerSettings location = LocationHelper.getCurrentLocation(context);
        // 120 and 160 dpi both use the mdpi image, and 240 uses the hdpi image. 320 and every
        // other density, including values above 320, fall back to xhdpi.
        imgLoader.f(getDensityDpi() == 120 ? location.imageUrlMdpi
                : getDensityDpi() == 160 ? location.imageUrlMdpi
                : getDensityDpi() == 240 ? location.imageUrlHdpi
                : getDensityDpi() == 320 ? location.imageUrlXhdpi : location.imageUrlXhdpi).d(mainImage, null);
        // Load buttons list
        menuItems = AppUtils.loadMenuItems(context);
        menuList = (RecyclerView) g().findViewById(R.id.menu_activity_list);
        menuAdapter = new MenuSectionAdapter(g(), R.layout.navigation_menu_group, menuItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        menuList.l0(menuAdapter);
        menuList.n0(layoutManager);
        // Taps on menu rows are caught by a touch listener on the list, not by the adapter.
        menuList.q.add(new RecyclerItemClickListener(context, menuList, new ChatItemClickListener(this)));
        // Orientation 1 draws the divider between rows of a vertical list.
        b.s.b.p listLine = new b.s.b.p(context, 1);
        listLine.g(u().getDrawable(R.drawable.list_line_divider));
        menuList.h(listLine);

        // Track the menu screen
        AppUtils.trackState(context, false, "Main Menu");
    }

    public final int getDensityDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public View N(LayoutInflater paramLayoutInflater, ViewGroup container, Bundle paramBundle) {
        // With no parent container, no view is created.
        if (container == null) {
           return null;
        } else {
            return paramLayoutInflater.inflate(R.layout.activity_menu, container, false);
        }
    }

}
