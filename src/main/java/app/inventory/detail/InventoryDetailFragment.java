/*
 * Shows the detail page for one vehicle taken from the shared ItemLoader list. onCreate picks the
 * vehicle by the "num" argument, builds the analytics parameter path and reads the photo list.
 * onCreateView relies on those fields when it fills the spec rows, main image, gallery, quote
 * section and toolbar, so onCreate must have run first. Background tasks started while building
 * the view are cancelled together in onStop. The static helpers take the fragment as a parameter
 * and open the image viewer or a messaging screen with the vehicle's data; getDeptId picks the
 * department code those messages carry.
 */
package app.inventory.detail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.data.ItemLoader;
import app.analytics.AppUtils;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.imageloader.ImageLoader;
import app.model.DealerSettings;
import app.model.Location2;
import app.storage.db.FavoritesDao;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

public class InventoryDetailFragment extends Fragment {
    /**
     * Slash-separated key=value path of the vehicle's identifying fields, built once in onCreate
     * and attached to the detail analytics events.
     */
    public String analyticsParams;
    public Context context;
    public ButtonOrderTask detailLoadTask;
    public FavoritesDao favoritesDb;
    public String analyticsSection;
    public String detailEventName;
    /**
     * Set from the favorites table by updateFavoriteIcon and decides which star icon the toolbar
     * shows.
     */
    public boolean isFavorite = false;
    public ArrayList itemList = new ArrayList<>();
    /**
     * The vehicle on screen, an element of the shared ItemLoader list chosen by index in onCreate;
     * nearly every method reads it.
     */
    public Inventory vehicle;
    public ArrayList inventoryItems;
    public DealerSettings userSettings;
    public Location2[] vehicleExtras;
    public MenuItem favoriteMenuItem;
    public View rootView;
    /**
     * Large photo URLs split from the vehicle's photosLarge string; element 0 decides whether the
     * main image loads or a placeholder is shown.
     */
    public String[] photoUrls;
    public BlurBackgroundTask searchTask;
    public RelativeLayout offerLogixLayout;
    public AsyncTask imageLoadTask;
    public ImageView thumbnailImage;
    public ImageView largeImage;
    public float displayDensity;
    public OfferLogixDeal[] offerLogixDeals;
    public TextView offerLogixText;
    public AsyncTask offerLogixTask;

    /**
     * Sends a detail event with the caller's string in place of the fixed inventory_vehicle label,
     * reusing the section, event name and parameter path set in onCreate.
     */
    public final void logItemViewed(String str) {
        AnalyticsTracker.trackEvent(this.context, this.analyticsSection, this.detailEventName, "item_viewed", str, this.analyticsParams);
    }

    /**
     * Opens the full-screen image viewer at photo index i2, passing the unsplit large-photo string
     * and a "make model" caption; it returns without doing anything when the vehicle has an empty
     * normal-size photo string.
     */
    public static void openImageViewer(InventoryDetailFragment inventoryDetailFragment, int i2) {
        if (inventoryDetailFragment.vehicle.photosNormal.equalsIgnoreCase("")) {
            return;
        }
        Intent intent = new Intent(inventoryDetailFragment.getActivity(), InventoryImageActivity.class);
        intent.putExtra("photos", inventoryDetailFragment.vehicle.photosLarge);
        intent.putExtra("makeModel",
                      inventoryDetailFragment.vehicle.make + " " + inventoryDetailFragment.vehicle.model);
        int unused = InventoryListViewActivity.instanceCount;
        // The vehicle index extra is always 0; the viewer gets this vehicle's photos through the
        // photos extra instead.
        intent.putExtra("nChosenVehicle", 0);
        intent.putExtra("nChosenImage", i2);
        inventoryDetailFragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity();
        getActivity().getWindow().setBackgroundDrawable(null);
        this.isFavorite = false;
        this.analyticsSection = "Inventory";
        if (false) {
            this.detailEventName = "inventory_favorite_detail";
        } else {
            this.analyticsSection = "";
            this.detailEventName = "inventory_vehicle_detail";
        }
        // Without arguments the first item in the shared list is shown; with arguments "num" is
        // read, which is also 0 when the key is absent.
        int i2 = 0;
        Bundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            i2 = bundle2.getInt("num");
        } else {
            int i3 = InventoryListViewActivity.instanceCount;
        }
        this.inventoryItems = ItemLoader.instance.items;
        // Throws if the shared list is shorter than the index, so the list must already be loaded
        // when the fragment is created.
        this.vehicle = (Inventory) this.inventoryItems.get(i2);
        // Each non-empty field appends one segment in a fixed order; e.g. stock "A12", an empty
        // VIN, year "2019", make "Ford" and model "Focus" give
        // "/stock_no=A12/year=2019/make=Ford/model=Focus".
        this.analyticsParams = "";
        String str = this.vehicle.stockNumber;
        if (str != null && str.length() > 0) {
            this.analyticsParams += "/stock_no=" + this.vehicle.stockNumber;
        }
        String str2 = this.vehicle.vin;
        if (str2 != null && str2.length() > 0) {
            this.analyticsParams += "/vin_no=" + this.vehicle.vin;
        }
        String str3 = this.vehicle.year;
        if (str3 != null && str3.length() > 0) {
            this.analyticsParams += "/year=" + this.vehicle.year;
        }
        String str4 = this.vehicle.make;
        if (str4 != null && str4.length() > 0) {
            this.analyticsParams += "/make=" + this.vehicle.make;
        }
        String str5 = this.vehicle.model;
        if (str5 != null && str5.length() > 0) {
            this.analyticsParams += "/model=" + this.vehicle.model;
        }
        // Logs the view once per creation with a fixed event name, separate from the events logged
        // in onStart.
        AnalyticsTracker.trackEvent(this.context, this.analyticsSection, "inventory_vehicle_detail", "item_viewed", "inventory_vehicle", this.analyticsParams);
        // The main image uses the large list, while the image count shown in the view comes from
        // the normal-size list.
        this.photoUrls = AppUtils.splitList(this.vehicle.photosLarge);
        this.displayDensity = getActivity().getResources().getDisplayMetrics().density;
        // The DAO is only created here; updateFavoriteIcon opens and closes it around each query.
        this.favoritesDb = new FavoritesDao(getActivity());
    }

    /**
     * Sends the user to fill in a profile first when no first name is stored (missing and empty
     * both count), otherwise straight to the mail screen; both receive the same message type,
     * department extras and vehicle, and start with request code 0.
     */
    public static void openMessageScreen(InventoryDetailFragment inventoryDetailFragment, String str) {
        if (inventoryDetailFragment.getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("firstName", "").equalsIgnoreCase("")) {
            Intent intent = new Intent(inventoryDetailFragment.getActivity(), ProfileActivity.class);
            intent.putExtra("typeOfMessage", str);
            // getDeptId runs twice per call here, once directly and once inside isMainDept, so the
            // location and department lookups are repeated.
            intent.putExtra("deptId", inventoryDetailFragment.getDeptId());
            intent.putExtra("isMainDept", inventoryDetailFragment.isMainDept());
            intent.putExtra("nChosenVehicle", inventoryDetailFragment.vehicle);
            inventoryDetailFragment.startActivityForResult(intent, 0);
            return;
        }
        Intent intent2 = new Intent(inventoryDetailFragment.getActivity(), MailActivity.class);
        intent2.putExtra("typeOfMessage", str);
        intent2.putExtra("deptId", inventoryDetailFragment.getDeptId());
        intent2.putExtra("isMainDept", inventoryDetailFragment.isMainDept());
        intent2.putExtra("nChosenVehicle", inventoryDetailFragment.vehicle);
        inventoryDetailFragment.startActivityForResult(intent2, 0);
    }

    /**
     * Maps the vehicle's condition to a department code at the vehicle's own location. "new" uses
     * sales, "used" prefers used_sales and falls back to sales, and any other condition or a
     * missing department gives an empty string. For example, a used car at a location with only a
     * sales department gets the sales code.
     */
    public final String getDeptId() {
        // The location's id must be a numeric string, or Integer.parseInt throws
        // NumberFormatException; that id is then turned into a position for the department
        // lookups.
        int parseInt = Integer.parseInt(LocationHelper.findLocation(this.context, this.vehicle.locationId).id);
        int indexOfLocationId = LocationHelper.indexOfLocationId(this.context, parseInt);
        if (this.vehicle.condition.equalsIgnoreCase("new")) {
            if (DepartmentManager.hasDepartment(this.context, "sales", indexOfLocationId)) {
                return DepartmentManager.getDepartmentCodeByName(this.context, "sales", indexOfLocationId);
            }
            return "";
        } else if (this.vehicle.condition.equalsIgnoreCase("used")) {
            if (DepartmentManager.hasDepartment(this.context, "used_sales", indexOfLocationId)) {
                return DepartmentManager.getDepartmentCodeByName(this.context, "used_sales", indexOfLocationId);
            }
            if (!DepartmentManager.hasDepartment(this.context, "sales", indexOfLocationId)) {
                return "";
            }
            return DepartmentManager.getDepartmentCodeByName(this.context, "sales", indexOfLocationId);
        } else {
            return "";
        }
    }

    /**
     * True exactly when getDeptId yields an empty or null code.
     */
    public final boolean isMainDept() {
        String deptId = getDeptId();
        return deptId == null || deptId.equals("");
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.pro_inventory_detail_view, viewGroup, false);
        // The detail task starts before any field is filled; onStop cancels it through
        // detailLoadTask.
        detailLoadTask = new ButtonOrderTask(this, null);
        this.detailLoadTask.execute(new Void[0]);
        // The vehicle's own location supplies the VIN-hiding rule and the quote id below, while
        // the title format and mileage unit come from the app's current location.
        this.userSettings = LocationHelper.findLocation(this.context, this.vehicle.locationId);
        String[] r = AppUtils.splitList(this.vehicle.photosNormal);
        View view = this.rootView;
        TextView textView = (TextView) view.findViewById(R.id.inventoryDetailYearModel);
        Inventory inventory = this.vehicle;
        Context context = this.context;
        DealerSettings currentLocation = LocationHelper.getCurrentLocation(context);
        String str = currentLocation.titleFormat;
        // Without a configured format the title falls back to year followed by model.
        if (str == null || str.length() == 0) {
            str = "<YEAR> <MODEL>";
        }
        textView.setText(inventory.formatTitle(str));
        TextView textView2 = (TextView) view.findViewById(R.id.inventoryDetailNumberOfImages);
        // Singular wording only for exactly one photo; zero or several use the plural string.
        if (r.length == 1) {
            textView2.setText(r.length + " " + getString(R.string.image_available));
        } else {
            textView2.setText(r.length + " " + getString(R.string.images_available));
        }
        TextView textView3 = (TextView) view.findViewById(R.id.inventoryDetailMileage);
        String str2 = this.vehicle.mileage;
        // Values of zero or one character count as missing and show the n/a string.
        if (str2 == null || str2.length() <= 1) {
            textView3.setText(R.string.n_a);
        } else {
            textView3.setText(new StringBuilder().append(this.vehicle.mileage).append(" ")
                    .append(LocationHelper.getCurrentLocation(context).mileageUnit).toString());
        }
        TextView textView4 = (TextView) view.findViewById(R.id.inventoryDetailRetailPrice);
        // The sale price, and the retail price below, must parse as floats; a null or non-numeric
        // price throws here.
        float parseFloat = Float.parseFloat(this.vehicle.salePrice);
        // The retail price is shown struck through only when it exceeds a positive sale price and
        // the strikethrough option is off. E.g. retail 25000 with sale 22000 shows it; sale 0
        // hides it and the sale field shows call for price.
        if (Float.parseFloat(this.vehicle.retailPrice) <= parseFloat || parseFloat <= 0.0f || AppUtils.isOptionEnabled(this.context, "retail_price_strikethrough")) {
            textView4.setVisibility(View.GONE);
        } else {
            textView4.setText(this.vehicle.formattedRetailPrice);
            // 16 is Paint.STRIKE_THRU_FLAG, added to the existing flags to draw a line through the
            // text.
            textView4.setPaintFlags(textView4.getPaintFlags() | 16);

        }
        TextView textView5 = (TextView) view.findViewById(R.id.inventoryDetailSalePrice);
        if (parseFloat > 0.0f) {
            textView5.setText(this.vehicle.salePriceDisplay);
        } else {
            textView5.setText(R.string.call_for_price);
        }
        TextView textView6 = (TextView) view.findViewById(R.id.inventoryDetailExtColor);
        // This and each optional spec below hide their whole label-and-value container when the
        // value is null or shorter than two characters, rather than showing n/a.
        String str3 = this.vehicle.exteriorColor;
        if (str3 == null || str3.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailExtColorContainer)).setVisibility(View.GONE);
        } else {
            textView6.setText(this.vehicle.exteriorColor);
        }
        TextView textView7 = (TextView) view.findViewById(R.id.inventoryDetailIntColor);
        String str4 = this.vehicle.interiorColor;
        if (str4 == null || str4.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailIntColorContainer)).setVisibility(View.GONE);
        } else {
            textView7.setText(this.vehicle.interiorColor);
        }
        TextView textView8 = (TextView) view.findViewById(R.id.inventoryDetailBody);
        String str5 = this.vehicle.body;
        if (str5 == null || str5.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailBodyContainer)).setVisibility(View.GONE);
        } else {
            textView8.setText(this.vehicle.body);
        }
        TextView textView9 = (TextView) view.findViewById(R.id.inventoryDetailTrim);
        String str6 = this.vehicle.trim;
        if (str6 == null || str6.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailTrimContainer)).setVisibility(View.GONE);
        } else {
            textView9.setText(this.vehicle.trim);
        }
        TextView textView10 = (TextView) view.findViewById(R.id.inventoryDetailDoors);
        String str7 = this.vehicle.doors;
        if (str7 == null || str7.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailDoorsContainer)).setVisibility(View.GONE);
        } else {
            textView10.setText(this.vehicle.doors);
        }
        TextView textView11 = (TextView) view.findViewById(R.id.inventoryDetailEngine);
        String str8 = this.vehicle.engine;
        if (str8 == null || str8.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailEngineContainer)).setVisibility(View.GONE);
        } else {
            textView11.setText(this.vehicle.engine);
        }
        TextView textView12 = (TextView) view.findViewById(R.id.inventoryDetailTrans);
        String str9 = this.vehicle.transmission;
        if (str9 == null || str9.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailTransContainer)).setVisibility(View.GONE);
        } else {
            textView12.setText(this.vehicle.transmission);
        }
        TextView textView13 = (TextView) view.findViewById(R.id.inventoryDetailStock);
        String str10 = this.vehicle.stockNumber;
        if (str10 == null || str10.length() <= 1) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailStockContainer)).setVisibility(View.GONE);
        } else {
            textView13.setText(this.vehicle.stockNumber);
        }
        TextView textView14 = (TextView) view.findViewById(R.id.inventoryDetailVin);
        String str11 = this.vehicle.vin;
        // Unlike the optional specs, a missing VIN keeps its row and shows n/a.
        if (str11 == null || str11.length() <= 1) {
            textView14.setText(R.string.n_a);
        } else {
            textView14.setText(this.vehicle.vin);
        }

        String str12 = this.userSettings.hideVinFromDisplay;
        // The location can hide the VIN for one condition, matched case-insensitively, or for
        // every vehicle with "all"; this hides the row even when a VIN exists.
        if (str12 != null && (str12.equalsIgnoreCase(this.vehicle.condition) || str12.equalsIgnoreCase("all"))) {
            ((LinearLayout) view.findViewById(R.id.inventoryDetailVinLayout)).setVisibility(View.GONE);
        }

        this.largeImage = (ImageView) this.rootView.findViewById(R.id.inventoryDetailLargeImage);
        this.largeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.inventoryDetailLargeImageProgressBar);
        // The host activity must be an InventoryFragmentStatePager, whose image loader is used;
        // any other host throws ClassCastException.
        ImageLoader imageLoader = ((InventoryFragmentStatePager) this.getActivity()).imageLoader;
        // photoUrls must hold at least one element; an empty first URL shows the placeholder,
        // fitted inside the view, instead of starting a load.
        if (photoUrls[0].length() != 0) {
            imageLoader.display(this.photoUrls[0], this.largeImage);

            // The progress bar is handed to a separate task, which onStop cancels through
            // imageLoadTask.
            this.imageLoadTask = new BackgroundImageTask(this, progressBar);
            this.imageLoadTask.execute(new Void[0]);
        } else {
            this.largeImage.setImageResource(R.drawable.inventory_detail_no_image_placeholder);
            this.largeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        this.largeImage.setOnClickListener(new LargeImageClickListener(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Gallery gallery = (Gallery) this.rootView.findViewById(R.id.inventoryDetailGallery);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        // With a 1080-pixel-wide display, 1080 / 1.5 = 720, so the left margin becomes -720
        // pixels.
        double d = (double) displayMetrics.widthPixels;
        double d2 = 1.5;
        Double.isNaN(d);
        Double.isNaN(d);
        Double.isNaN(d);
        Double.isNaN(d);
        // Negative left margin of two thirds of the screen width
        layoutParams.setMargins((int) (-(d / d2)), layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        gallery.setAdapter(new InventoryGalleryAdapter(this, this.vehicle));
        gallery.setOnItemClickListener(new ThumbItemClickListener(this));
        ((Button) rootView.findViewById(R.id.inventoryDetailThumbnailBtn)).setOnClickListener(new ThumbGridClickListener(this));

        this.offerLogixLayout = (RelativeLayout) this.rootView.findViewById(R.id.inventoryDetailOfferLogixLayout);
        this.offerLogixText = this.rootView.findViewById(R.id.inventoryDetailOfferLogixText);
        BottomNavigationView navigationView = (BottomNavigationView) this.rootView.findViewById(R.id.NavigationBar);
        AppUtils.setupBottomNavigation(context, navigationView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) navigationView.getLayoutParams();
        params.setBehavior(new BottomNavigationViewBehavior());
        String str13 = this.userSettings.offerlogixId;
        // Only when the vehicle's location has an OfferLogix id is the quote section hidden, the
        // quote task started and the click listener attached; without an id the layout keeps its
        // inflated visibility and no task runs.
        if (str13 != null && str13.length() > 0) {
            this.offerLogixLayout.setVisibility(View.GONE);

            this.offerLogixTask = new OfferLogixQuoteTask(this);
            this.offerLogixTask.execute(new Void[0]);
            this.offerLogixLayout.setOnClickListener(new OfferLogixClickListener(this));
        }

        Toolbar toolbar = this.rootView.findViewById(R.id.toolbar);
        // Inflate a menu to be displayed in the toolbar
        SupportMenuInflater inflater = new SupportMenuInflater(toolbar.getContext());
        inflater.inflate(R.menu.inventory_detail_menu, toolbar.getMenu());

        // The favorite item must be found before updateFavoriteIcon runs, since that method sets
        // its icon.
        favoriteMenuItem = toolbar.getMenu().findItem(R.id.inventory_detail_menu_favorites);
        updateFavoriteIcon();

        toolbar.setTitle("Showroom");
        // Each page keeps its own toolbar and menu: as the activity's action bar, the activity's
        // menu rebuild would empty it.
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setOnMenuItemClickListener(new InventoryMenuListener(this));
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        return this.rootView;
    }

    /**
     * Opens the favorites database, checks for any row with this vehicle's VIN, closes it, and
     * sets the toolbar icon to match; an empty result means not a favorite.
     */
    public final void updateFavoriteIcon() {
        favoritesDb.open();
        isFavorite = favoritesDb.getFavoritesByVin(vehicle.vin).size() > 0;
        favoritesDb.db.close();
        if (isFavorite) {
            favoriteMenuItem.setIcon(R.drawable.ic_action_important);
        } else {
            favoriteMenuItem.setIcon(R.drawable.ic_action_not_important);
        }
    }

    /**
     * True only when the current location's history URL holds at least two comma-separated
     * entries. E.g. "a,b" gives true, while "a" and "a," give false because split drops trailing
     * empty strings.
     */
    public final boolean hasSearchHistory() {
        if (LocationHelper.getCurrentLocation(context).historyUrl == null) {
            return false;
        }
        if (LocationHelper.getCurrentLocation(context).historyUrl.equalsIgnoreCase("")) {
            return false;
        }
        String searchUrl = LocationHelper.getCurrentLocation(context).historyUrl;
        Log.d("TEST", "HistoryUrl: " + searchUrl);
        String[] urls = searchUrl.split(",");
        if (urls.length > 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen views go to both the app's tracker and the app-events logger on each start.
        AnalyticsTracker.trackScreenView(this.context, "Inventory Vehicle Detail");
        com.facebook.appevents.AppEventsLogger.newLogger(this.context).logEvent("Inventory Vehicle Detail");
        // A screen view and the detail event are logged on every onStart, not only the first.
        AnalyticsTracker.trackEvent(this.context, this.analyticsSection, this.detailEventName, "item_viewed", "inventory_vehicle", this.analyticsParams);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each task field that is non-null is cancelled with interruption allowed; any field still
        // null is skipped.
        AsyncTask searchTask = this.searchTask;
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        AsyncTask offerLogixTask = this.offerLogixTask;
        if (offerLogixTask != null) {
            offerLogixTask.cancel(true);
        }
        AsyncTask imageLoadTask = this.imageLoadTask;
        if (imageLoadTask != null) {
            imageLoadTask.cancel(true);
        }
        AsyncTask detailLoadTask = this.detailLoadTask;
        if (detailLoadTask != null) {
            detailLoadTask.cancel(true);
        }
    }

}
