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

import androidx.fragment.app.FragmentActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

import app.data.DealerDataLoader;
import app.storage.db.FavoritesDao;
import app.dealer.inventory.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.SearchCategory;
import app.analytics.AnalyticsTracker;
import app.analytics.VinEntryChooser;
import app.model.DealerSettings;

import java.util.ArrayList;
import java.util.Map;

public class InventoryMainActivity extends b.l.a.j {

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
    public int filterCount = 0;
    public ImageView backgroundImage;
    public ArrayList favorites;

    public InventoryMainActivity() {
        this.favorites = new ArrayList();
    }

    @Override
    public void D(Bundle paramBundle) {
        super.D(paramBundle);
        context = g();
        if (InventorySearchData.instance == null) {
            InventorySearchData.instance = new InventorySearchData(g());
        }
        searchData = InventorySearchData.instance;
        searchData.reset();
        u0(true);
        LinearLayout localLinearLayout = g()
                .findViewById(R.id.inventoryFragmentOptions);
        locationsLayout = g().findViewById(R.id.inventoryFragmentLocations);
        newUsedLayout = (LinearLayout) g().findViewById(
                R.id.inventoryFragmentNewAndUsed);
        makesLayout = (LinearLayout) g().findViewById(
                R.id.inventoryFragmentMakes);
        modelsLayout = g().findViewById(R.id.inventoryFragmentModels);
        yearsLayout = (LinearLayout) g().findViewById(
                R.id.inventoryFragmentYears);
        stylesLayout = g().findViewById(R.id.inventoryFragmentStyles);
        priceLayout = (LinearLayout) g().findViewById(
                R.id.inventoryFragmentPrice);
        favoritesLayout = (LinearLayout) g().findViewById(
                R.id.inventoryFragmentFavorites);
        locationsText = g().findViewById(R.id.inventoryFragmentLocationsText);
        newUsedText = g().findViewById(
                R.id.inventoryFragmentNewAndUsedText);
        makesText = g().findViewById(R.id.inventoryFragmentMakesText);
        modelsText = g().findViewById(R.id.inventoryFragmentModelsText);
        yearsText = (TextView) g().findViewById(
                R.id.inventoryFragmentYearsText);
        stylesText = g().findViewById(R.id.inventoryFragmentStylesText);
        priceText = g().findViewById(R.id.inventoryFragmentPriceText);
        searchButton = g().findViewById(R.id.inventoryFragmentSearchNow);
        progressLayout = g().findViewById(
                R.id.inventoryFragmentProgressBarLayout);
        searchField = g().findViewById(
                R.id.inventoryFragmentTextSearch);
        String themeColor = LocationHelper.getDealerSettings(context).getThemeColor();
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
        localObject.addState(new int[0],
                new ColorDrawable(Color.parseColor(str)));
            this.searchButton
                    .setBackground(
                            localObject);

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

        View localView1 = g().findViewById(
                R.id.inventoryFragmentLocationDivider);
        View localView2 = g().findViewById(
                R.id.inventoryFragmentNewAndUsedDivider);
        View localView3 = g().findViewById(
                R.id.inventoryFragmentYearsDivider);
        View localView4 = g().findViewById(
                R.id.inventoryFragmentMakesDivider);
        View localView5 = g().findViewById(R.id.inventoryFragmentModelsDivider);
        this.stylesDivider = g().findViewById(R.id.inventoryFragmentStylesDivider);
        View localView7 = g().findViewById(R.id.inventoryFragmentPriceDivider);

        int i8=(LocationHelper.getLocations(this.context)).size();
        if (i8 <= 1) {
            localView1.setVisibility(View.GONE);
            this.locationsLayout.setVisibility(View.GONE);
        } else {
            this.filterCount += 1;
        }

        SearchCategory[] arrayOfSearchCategory = getSearchOptionTypes();
        SearchCategory[] settingSearchCategory =
                LocationHelper.getDealerSettings(this.context).getSearchCategories();
        this.filterCount = settingSearchCategory.length;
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
            for (int k = 0; k < arrayOfSearchCategory2.length; k += 1) {
                if (localSearchCategory == arrayOfSearchCategory2[k]) {
                    arrayOfBoolean[k] = false;
                }
            }
        }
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
        this.searchData.addFilter(SearchCategory.LOCATION,
                LocationHelper.getDealerSettings(this.context).defaultLocation);

        this.updateSearchLabels();

        this.searchField.setOnEditorActionListener(new SearchEditorActionListener2(
                this));

        if(LocationHelper.getDealerSettings(g()).backgroundImageUrl != null){
            String bgImageUrl = LocationHelper.getDealerSettings(g()).backgroundImageUrl;

        }
        backgroundImage = H.findViewById(R.id.inventoryBg);
        loadFavorites();
        Bitmap dealerImage = DealerDataLoader.getDealerImage(g());
        Bitmap brandLogoImage = DealerDataLoader.getBrandLogo(context);
        Bitmap overlayImage = AppUtils.overlayBitmaps(context, dealerImage, brandLogoImage);
        backgroundImage.setImageBitmap(overlayImage);


    }

    @Override
    public void E(int requestCode, int responseCode, Intent result) {
        if (requestCode == 42 && responseCode == Activity.RESULT_OK) {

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
            DealerSettings dealerSettings = LocationHelper.getDealerSettings(context);
            SearchCategory[] searchOptions = dealerSettings.getSearchCategories();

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

    public final SearchCategory[] getSearchOptionTypes() {
        return new SearchCategory[]{
                SearchCategory.NEWUSED, SearchCategory.YEAR,
                SearchCategory.MAKE, SearchCategory.MODEL,
                SearchCategory.STYLE, SearchCategory.PRICE};
    }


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
        if (highPrice < 0
                || highPrice == (int) Math.ceil(Double
                .parseDouble((String) searchData.prices.get(1)))) {
            priceString = "Any Price";

        } else if (searchData.maxPrice == 0) {
            priceString = searchData.context.getResources()
                    .getString(R.string.na);

        } else {
            priceString = "< " + LocationHelper.getDealerSettings(searchData.context).getCurrencySymbol()
                    + searchData.maxPrice;
        }
        priceText.setText(priceString);

        int numFilters = searchData.stockNumbers.size()
                + searchData.newUsedFilters.size()
                + searchData.yearFilters.size()
                + searchData.makeFilters.size()
                + searchData.modelFilters.size()
                + searchData.bodyFilters.size();

        searchButton.setText(numFilters == 0 ? "Browse All" : "Search");

    }

    public final void loadFavorites() {
        // Check if favorites exist
        FavoritesDao dao = new FavoritesDao(g());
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
    public void M(Menu menu, MenuInflater inflater) {
        g().getMenuInflater().inflate(R.menu.inventory_menu, menu);

        boolean hideVinScanner = AppUtils.isFeatureDisabled(context,
                "vin_scanning");
        if (hideVinScanner) {
            menu.findItem(R.id.menu_vin_scanner).setVisible(false);

        }
    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container == null) {
            return null;
        }

        return inflater.inflate(R.layout.pro_inventory_activity, container,
                false);

    }

    @Override
    public boolean W(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_vin_scanner:
                FragmentActivity activity = g();
                VinEntryChooser vinEntryChooser = new VinEntryChooser(activity, "inventory");
                break;
        }

        return true;
    }

    @Override
    public void d0() {
        loadFavorites();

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

        super.d0();
    }

    @Override
    public void f0() {
        AnalyticsTracker.trackScreen(g(), "Inventory");
        d.e.v1.u.h(context).g(
                "Inventory");
        super.f0();
    }

    public static void runSearch(InventoryMainActivity inventoryMainActivity){
        inventoryMainActivity.progressLayout.setVisibility(View.VISIBLE);
        String searchString = inventoryMainActivity.searchData
                .buildQueryString(true);
        new SearchResultTask2(inventoryMainActivity, null).execute(inventoryMainActivity.g(), searchString);
    }
}
