/*
 * Builds the inventory search screen by binding one clickable row per search category to the
 * shared InventorySearchData. It hides rows the current dealer location does not offer and tints
 * the search button from the location's accent color. Row taps, the search button and the text
 * field hand off to separate listener classes. A filter screen returns its choices through
 * onActivityResult with request code 42, after which the row labels are redrawn. runSearch turns
 * the selections into a query string and starts SearchResultTask2, and the favorites row appears
 * only while stored favorites exist.
 */
package app.inventory.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

import app.data.DealerDataLoader;
import app.storage.db.FavoritesDao;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.SearchCategory;
import app.analytics.AnalyticsTracker;
import app.analytics.VinEntryChooser;
import app.model.DealerSettings;

import java.util.ArrayList;
import java.util.Map;

public class InventoryMainActivity extends Fragment {

    public Context context;
    public InventorySearchData searchData;
    public LinearLayout locationsLayout;
    public LinearLayout newUsedLayout;
    public LinearLayout makesLayout;
    public LinearLayout modelsLayout;
    public LinearLayout yearsLayout;
    public LinearLayout stylesLayout;
    public LinearLayout priceLayout;
    public LinearLayout favoritesLayout;
    public TextView locationsText;
    public TextView newUsedText;
    public TextView makesText;
    public TextView modelsText;
    public TextView yearsText;
    public TextView stylesText;
    public TextView priceText;
    public EditText searchField;
    public Button searchButton;
    public View stylesDivider;
    public RelativeLayout progressLayout;
    /**
     * Counts filter rows; after onActivityCreated it holds the number of search steps in the
     * location's settings.
     */
    public int filterCount = 0;
    public ImageView backgroundImage;
    /**
     * Raw list of stored favorites; it starts empty so it is not null before loadFavorites fills
     * it.
     */
    public ArrayList favorites;

    public InventoryMainActivity() {
        this.favorites = new ArrayList();
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // The activity serves as context for every settings lookup below and for searchData after
        // a result returns.
        context = getActivity();
        // One InventorySearchData is created on first use and shared through its static instance
        // field. This fragment resets it each time its activity is created, before the location
        // filter is added further down.
        if (InventorySearchData.instance == null) {
            InventorySearchData.instance = new InventorySearchData(getActivity());
        }
        searchData = InventorySearchData.instance;
        searchData.reset();
        setHasOptionsMenu(true);
        LinearLayout localLinearLayout = getActivity()
                .findViewById(R.id.inventoryFragmentOptions);
        locationsLayout = getActivity().findViewById(R.id.inventoryFragmentLocations);
        newUsedLayout = (LinearLayout) getActivity().findViewById(
                R.id.inventoryFragmentNewAndUsed);
        makesLayout = (LinearLayout) getActivity().findViewById(
                R.id.inventoryFragmentMakes);
        modelsLayout = getActivity().findViewById(R.id.inventoryFragmentModels);
        yearsLayout = (LinearLayout) getActivity().findViewById(
                R.id.inventoryFragmentYears);
        stylesLayout = getActivity().findViewById(R.id.inventoryFragmentStyles);
        priceLayout = (LinearLayout) getActivity().findViewById(
                R.id.inventoryFragmentPrice);
        favoritesLayout = (LinearLayout) getActivity().findViewById(
                R.id.inventoryFragmentFavorites);
        locationsText = getActivity().findViewById(R.id.inventoryFragmentLocationsText);
        newUsedText = getActivity().findViewById(
                R.id.inventoryFragmentNewAndUsedText);
        makesText = getActivity().findViewById(R.id.inventoryFragmentMakesText);
        modelsText = getActivity().findViewById(R.id.inventoryFragmentModelsText);
        yearsText = (TextView) getActivity().findViewById(
                R.id.inventoryFragmentYearsText);
        stylesText = getActivity().findViewById(R.id.inventoryFragmentStylesText);
        priceText = getActivity().findViewById(R.id.inventoryFragmentPriceText);
        searchButton = getActivity().findViewById(R.id.inventoryFragmentSearchNow);
        progressLayout = getActivity().findViewById(
                R.id.inventoryFragmentProgressBarLayout);
        searchField = getActivity().findViewById(
                R.id.inventoryFragmentTextSearch);
        // Two translucent shades of the accent color are built by inserting an alpha byte after
        // the leading '#'. For "#1A2B3C" the normal shade is "#991A2B3C" and the other is
        // "#551A2B3C". The accent color must be in "#RRGGBB" form, or Color.parseColor throws
        // IllegalArgumentException.
        String themeColor = LocationHelper.getCurrentLocation(context).getAccentColor();
        String str = new StringBuilder(themeColor.trim()).insert(1, "99").toString();
        StringBuilder localStringBuilder = new StringBuilder(
                themeColor.trim()).insert(
                1, "55");
        String strPressed = localStringBuilder.toString();
        StateListDrawable localObject = new StateListDrawable();
        localObject.addState(new int[]{
                        16842919
                },
                new ColorDrawable(Color.parseColor(strPressed)));
        // A StateListDrawable uses the first state set that matches, and an empty set matches
        // every state, so this fallback has to be added after the specific state.
        localObject.addState(new int[0],
                new ColorDrawable(Color.parseColor(str)));
            this.searchButton
                    .setBackground(
                            localObject);

        // Each row listener is bound to this fragment and to the category it edits.
        this.locationsLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.LOCATION));
        this.newUsedLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.NEWUSED));
        this.makesLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.MAKE));
        this.modelsLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.MODEL));
        this.yearsLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.YEAR));
        this.stylesLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.STYLE));
        this.priceLayout.setOnClickListener(new SearchOptionClickListener(
                this, SearchCategory.PRICE));
        this.searchButton.setOnClickListener(new SearchTriggerListener(this));
        this.searchField.addTextChangedListener(new SearchTextWatcher(this));
        this.searchField.setOnEditorActionListener(new SearchEditorActionListener(
                this));

        View localView1 = getActivity().findViewById(
                R.id.inventoryFragmentLocationDivider);
        View localView2 = getActivity().findViewById(
                R.id.inventoryFragmentNewAndUsedDivider);
        View localView3 = getActivity().findViewById(
                R.id.inventoryFragmentYearsDivider);
        View localView4 = getActivity().findViewById(
                R.id.inventoryFragmentMakesDivider);
        View localView5 = getActivity().findViewById(R.id.inventoryFragmentModelsDivider);
        this.stylesDivider = getActivity().findViewById(R.id.inventoryFragmentStylesDivider);
        View localView7 = getActivity().findViewById(R.id.inventoryFragmentPriceDivider);

        // The location row and its divider are hidden when the dealer has at most one location;
        // with two or more it counts as a filter.
        int i8=(LocationHelper.getLocations(this.context)).size();
        if (i8 <= 1) {
            localView1.setVisibility(View.GONE);
            this.locationsLayout.setVisibility(View.GONE);
        } else {
            this.filterCount += 1;
        }

        SearchCategory[] arrayOfSearchCategory = getSearchOptionTypes();
        SearchCategory[] settingSearchCategory =
                LocationHelper.getCurrentLocation(this.context).getSearchSteps();
        this.filterCount = settingSearchCategory.length;
        // The six flags line up index for index with getSearchOptionTypes, so the array length has
        // to match that list.
        boolean[] arrayOfBoolean = new boolean[6];
        arrayOfBoolean[0] = true;
        arrayOfBoolean[1] = true;
        arrayOfBoolean[2] = true;
        arrayOfBoolean[3] = true;
        arrayOfBoolean[4] = true;
        arrayOfBoolean[5] = true;
        SearchCategory[] arrayOfSearchCategory2 = getSearchOptionTypes();
        // options that the dealer settings do not list stay marked for hiding
        for (SearchCategory localSearchCategory : settingSearchCategory) {
            // Example: steps {LOCATION, MAKE, PRICE} clear flags 2 and 5, and LOCATION matches no
            // entry and is ignored. That leaves the NEWUSED, YEAR, MODEL and STYLE rows hidden. A
            // repeated step clears the same flag again with no other effect.
            for (int k = 0; k < arrayOfSearchCategory2.length; k += 1) {
                if (localSearchCategory == arrayOfSearchCategory2[k]) {
                    arrayOfBoolean[k] = false;
                }
            }
        }
        // Each hidden row takes its divider with it; flags left false leave both at their layout
        // visibility.
        for (int j = 0; j < arrayOfSearchCategory.length; j += 1) {
            if (arrayOfBoolean[j]) {
                switch (arrayOfSearchCategory[j]) {
                    case NEWUSED:
                    localView2.setVisibility(View.GONE);
                    this.newUsedLayout.setVisibility(View.GONE);
                    break;
                    case YEAR:
                    localView3.setVisibility(View.GONE);
                    this.yearsLayout.setVisibility(View.GONE);
                    break;
                    case MAKE:
                    localView4.setVisibility(View.GONE);
                    this.makesLayout.setVisibility(View.GONE);
                    break;
                    case MODEL:
                    localView5.setVisibility(View.GONE);
                    this.modelsLayout.setVisibility(View.GONE);
                    break;
                    case STYLE:
                    this.stylesDivider.setVisibility(View.GONE);
                    this.stylesLayout.setVisibility(View.GONE);
                    break;
                    case PRICE:
                    localView7.setVisibility(View.GONE);
                    this.priceLayout.setVisibility(View.GONE);
                    break;
                    default:
                }
            }
        }
        // The current location's name is always added as a location filter, after the reset above
        // and before updateSearchLabels runs.
        this.searchData.addFilter(SearchCategory.LOCATION,
                LocationHelper.getCurrentLocation(this.context).name);

        this.updateSearchLabels();

        // An EditText holds one editor-action listener, so this replaces the
        // SearchEditorActionListener set earlier; editor actions reach
        // SearchEditorActionListener2.
        this.searchField.setOnEditorActionListener(new SearchEditorActionListener2(
                this));

        if(LocationHelper.getCurrentLocation(getActivity()).backgroundImage != null){
            String bgImageUrl = LocationHelper.getCurrentLocation(getActivity()).backgroundImage;

        }
        // getView() returns the layout from onCreateView, which is null when no container was
        // given. The background shows the dealer image and the brand logo combined by
        // AppUtils.overlayBitmaps.
        backgroundImage = getView().findViewById(R.id.inventoryBg);
        loadFavorites();
        Bitmap dealerImage = DealerDataLoader.loadBackgroundFromFile(getActivity());
        Bitmap brandLogoImage = DealerDataLoader.loadBackgroundBitmap(context);
        Bitmap overlayImage = AppUtils.overlayBitmaps(context, dealerImage, brandLogoImage);
        backgroundImage.setImageBitmap(overlayImage);


    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent result) {
        // Only request code 42 with RESULT_OK is handled; any other result leaves the current
        // selections and labels as they were.
        if (requestCode == 42 && responseCode == Activity.RESULT_OK) {

            // The returned object replaces this fragment's searchData but not
            // InventorySearchData.instance. Its context is set before updateSearchLabels, which
            // reads it for the price label.
            searchData = result.getParcelableExtra("searchData");
            searchData.context = context;
            updateSearchLabels();

            // no body styles in the result
            if (searchData.transmissions == null || searchData.transmissions.size() < 1) {

                stylesDivider.setVisibility(View.GONE);
                stylesLayout.setVisibility(View.GONE);

                return;
            }

            // check settings. if style category is disabled, don't show divider or layout
            DealerSettings dealerSettings = LocationHelper.getCurrentLocation(context);
            // The style row stays only if the settings list STYLE; this method hides rows but
            // never makes one visible again.
            SearchCategory[] searchOptions = dealerSettings.getSearchSteps();

            boolean styleCategoryEnabled = false;

            for (SearchCategory category : searchOptions) {
                if (category == SearchCategory.STYLE) {
                    styleCategoryEnabled = true;
                    break;
                }
            }


            if (!styleCategoryEnabled) {
                stylesDivider.setVisibility(View.GONE);
                stylesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fixed order that the flag array in onActivityCreated indexes into; LOCATION is not part of
     * it, and each call returns a new array.
     */
    public final SearchCategory[] getSearchOptionTypes() {
        return new SearchCategory[]{
                SearchCategory.NEWUSED, SearchCategory.YEAR,
                SearchCategory.MAKE, SearchCategory.MODEL,
                SearchCategory.STYLE, SearchCategory.PRICE};
    }


    /**
     * The search step's name as the analytics label, e.g. NEWUSED gives "newused".
     */
    public final String searchCategoryToString(SearchCategory category) {
        return category.name().toLowerCase();
    }

    /**
     * Each row's text comes from describeSelection for that category's selected values and a
     * plural name.
     */
    public final void updateSearchLabels() {
        locationsText.setText(searchData.describeSelection(
                searchData.stockNumbers, "Locations"));
        newUsedText.setText(searchData.describeSelection(
                searchData.newUsedFilters, "Types"));
        makesText.setText(searchData.describeSelection(
                searchData.makeFilters, "Makes"));
        modelsText.setText(searchData.describeSelection(
                searchData.modelFilters, "Models"));
        yearsText.setText(searchData.describeSelection(
                searchData.yearFilters, "Years"));
        stylesText.setText(searchData.describeSelection(
                searchData.bodyFilters, "Body Styles"));

        int highPrice = searchData.maxPrice;
        String priceString;
        // A negative maxPrice, or one equal to the rounded-up second entry of prices, reads "Any
        // Price"; for example "24999.5" gives 25000, so a maxPrice of 25000 matches. Zero shows
        // the na string. Any other value shows "<", the location's currency symbol and the amount,
        // like "< $18000". Unless maxPrice is negative, prices needs at least two entries and the
        // second must parse as a number.
        if (highPrice < 0
                || highPrice == (int) Math.ceil(Double
                .parseDouble((String) searchData.prices.get(1)))) {
            priceString = "Any Price";

        } else if (searchData.maxPrice == 0) {
            priceString = searchData.context.getResources()
                    .getString(R.string.na);

        } else {
            priceString = "< " + LocationHelper.getCurrentLocation(searchData.context).getCurrencySymbol()
                    + searchData.maxPrice;
        }
        priceText.setText(priceString);

        // Six selection lists are counted, the location row's list among them, but the price limit
        // is not; with none selected the button reads "Browse All".
        int numFilters = searchData.stockNumbers.size()
                + searchData.newUsedFilters.size()
                + searchData.yearFilters.size()
                + searchData.makeFilters.size()
                + searchData.modelFilters.size()
                + searchData.bodyFilters.size();

        searchButton.setText(numFilters == 0 ? "Browse All" : "Search");

    }

    /**
     * The DAO is opened, read once and its helper closed before the row visibility is decided. The
     * row shows only for a non-empty list, and the click listener is attached again on each call,
     * since onResume calls this as well.
     */
    public final void loadFavorites() {
        // Check if favorites exist
        FavoritesDao dao = new FavoritesDao(getActivity());
        dao.open();
        favorites = dao.getAllFavorites();
        dao.helper.close();

        if (favorites.size() > 0) {
            favoritesLayout.setVisibility(View.VISIBLE);

        } else {
            favoritesLayout.setVisibility(View.GONE);

        }

        favoritesLayout.setOnClickListener(new FavoritesClickListener(this));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's menu inflater is used rather than the one passed in; the VIN scanner item
        // is hidden when the vin_scanning feature is disabled for this context.
        getActivity().getMenuInflater().inflate(R.menu.inventory_menu, menu);

        boolean hideVinScanner = AppUtils.isFeatureDisabled(context,
                "vin_scanning");
        if (hideVinScanner) {
            menu.findItem(R.id.menu_vin_scanner).setVisible(false);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container == null) {
            // With no container there is no view, and getView() in onActivityCreated then returns
            // null.
            return null;
        }

        return inflater.inflate(R.layout.pro_inventory_activity, container,
                false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The VIN scanner item is handled by constructing a VinEntryChooser for the activity with
        // the "inventory" tag. Every item, handled or not, returns true and counts as consumed.
        switch (item.getItemId()) {
            case R.id.menu_vin_scanner:
                FragmentActivity activity = getActivity();
                VinEntryChooser vinEntryChooser = new VinEntryChooser(activity, "inventory");
                break;
        }

        return true;
    }

    @Override
    public void onResume() {
        loadFavorites();

        // Logs the name of every live thread in the JVM, and four task names, compared ignoring
        // case, get an extra isAlive flag in the log line. loadFavorites runs first, so the
        // favorites row is rechecked each time the screen resumes.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread
                .getAllStackTraces().entrySet()) {
            String threadName = entry.getKey().getName();

            if (threadName.equalsIgnoreCase("InventorySearchActivity - ParseSearchOptions (AsyncTask)")) {
                Log.d("Threads", "InventorySearchActivity - ParseSearchOptions (AsyncTask) isAlive: " + entry.getKey().isAlive());

            } else if (threadName.equalsIgnoreCase("InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask)")) {
                Log.d("Threads", "InventoryDetailFragment - GetInventoryButtonOrder (AsyncTask) isAlive: " + entry.getKey().isAlive());

            } else if (threadName.equalsIgnoreCase("InventorySearchActivity - NextSearchAsync (AsyncTask)")) {
                Log.d("Threads", "InventorySearchActivity - NextSearchAsync (AsyncTask) isAlive: " + entry.getKey().isAlive());

            } else if (threadName.equalsIgnoreCase("ToolkitFragment - cleanCache (AsyncTask)")) {
                Log.d("Threads", "ToolkitFragment - cleanCache (AsyncTask) isAlive: " + entry.getKey().isAlive());

            } else {
                Log.d("Threads", entry.getKey().getName());
            }

        }

        super.onResume();
    }

    @Override
    public void onStart() {
        // Records an "Inventory" screen view and a Facebook app event named "Inventory"; context
        // is set in onActivityCreated, which runs before onStart.
        AnalyticsTracker.trackScreenView(getActivity(), "Inventory");
        com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent(
                "Inventory");
        super.onStart();
    }

    /**
     * Works on the given fragment instance: it shows the progress overlay and builds the query
     * string from the current selections with buildQueryString(true). It then runs
     * SearchResultTask2 with the host activity and that string.
     */
    public static void runSearch(InventoryMainActivity inventoryMainActivity){
        inventoryMainActivity.progressLayout.setVisibility(View.VISIBLE);
        String searchString = inventoryMainActivity.searchData
                .buildQueryString(true);
        new SearchResultTask2(inventoryMainActivity, null).execute(inventoryMainActivity.getActivity(), searchString);
    }
}
