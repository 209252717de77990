/*
 * Holds the state of an inventory search and turns it into URL query parameters. The state is made
 * of per-category filter lists, a maximum price, search text and the active SearchCategory.
 * addFilter picks a list by the category's ordinal and skips duplicates, and hasActiveFilter
 * checks the current mode's list the same way. buildQueryString resolves location ids through the
 * shared LocationHelper.locations list, loading it with DealerDataLoader when it is null or empty,
 * then appends each non-empty filter. The object is passed as a Parcelable whose reader and writer
 * must keep the same field order.
 */
package com.ralvolor.dealerapp.pro.data.xml;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.DealerDataLoader;
import app.dealer.inventory.InventorySearchDataCreator;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.SearchCategory;
import app.model.DealerSettings;
import app.analytics.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InventorySearchData
  implements Parcelable
{
  /**
   * Parcelable creator, exposed under the name CREATOR as the platform requires.
   */
  public static final Parcelable.Creator CREATOR = new InventorySearchDataCreator();
  public static InventorySearchData instance = null;
  public ArrayList bodyFilters;
  public ArrayList colors;
  /**
   * Used by buildQueryString to load locations; it is not written to the parcel, so an unparcelled
   * instance has none.
   */
  public Context context;
  public boolean defaultSearch;
  public ArrayList drivetrains;
  public ArrayList engines;
  public ArrayList makeFilters;
  /**
   * -1, set by reset, means no maximum was chosen; getMaxPrice then falls back to the prices list,
   * and buildQueryString sends only values above zero.
   */
  public int maxPrice;
  public ArrayList modelFilters;
  public ArrayList newUsedFilters;
  /**
   * Carried through the parcel; reset leaves it unchanged.
   */
  public int offset;
  public ArrayList prices;
  public boolean restored;
  public SearchCategory searchMode;
  public String searchText;
  public ArrayList stockNumbers;
  public ArrayList transmissions;
  public ArrayList trims;
  public ArrayList yearFilters;
  
  /**
   * Starts with empty lists and BASE mode by way of reset.
   */
  public InventorySearchData(Context context)
  {
    this.context = context;
    reset();
  }
  
  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing one side without the
   * other misaligns every later field.
   */
  public InventorySearchData(Parcel parcel, InventorySearchDataCreator creator)
  {
    this.trims = ((ArrayList)parcel.readSerializable());
    this.colors = ((ArrayList)parcel.readSerializable());
    this.engines = ((ArrayList)parcel.readSerializable());
    this.drivetrains = ((ArrayList)parcel.readSerializable());
    this.transmissions = ((ArrayList)parcel.readSerializable());
    this.prices = ((ArrayList)parcel.readSerializable());
    this.stockNumbers = ((ArrayList)parcel.readSerializable());
    this.newUsedFilters = ((ArrayList)parcel.readSerializable());
    this.yearFilters = ((ArrayList)parcel.readSerializable());
    this.makeFilters = ((ArrayList)parcel.readSerializable());
    this.modelFilters = ((ArrayList)parcel.readSerializable());
    this.bodyFilters = ((ArrayList)parcel.readSerializable());
    this.maxPrice = parcel.readInt();
    this.offset = parcel.readInt();
    // The mode is stored as its ordinal, so reordering the SearchCategory constants changes what
    // earlier parcels decode to.
    this.searchMode = SearchCategory.values()[parcel.readInt()];
    this.searchText = parcel.readString();
    this.defaultSearch = parcel.readByte() != 0;
    this.restored = parcel.readByte() != 0;
  }
  
  /**
   * Ordinals 1 to 6 map to stock numbers, new/used, year, make, model and body; ordinal 0 and any
   * other ordinal add nothing. Example: adding "Ford" twice with the ordinal-4 category leaves
   * makeFilters as ["Ford"].
   */
  public void addFilter(SearchCategory category, String value)
  {
    // The filter list is chosen by the category's position in SearchCategory
    switch (category.ordinal())
    {
    case 1: 
      if (!this.stockNumbers.contains(value)) {
        this.stockNumbers.add(value);
      }
      break;
    case 2: 
      if (!this.newUsedFilters.contains(value)) {
        this.newUsedFilters.add(value);
      }
      break;
    case 3: 
      if (!this.yearFilters.contains(value)) {
        this.yearFilters.add(value);
      }
      break;
    case 4: 
      if (!this.makeFilters.contains(value)) {
        this.makeFilters.add(value);
      }
      break;
    case 5: 
      if (!this.modelFilters.contains(value)) {
        this.modelFilters.add(value);
      }
      break;
    case 6: 
      if (!this.bodyFilters.contains(value)) {
        this.bodyFilters.add(value);
      }
      break;
    default: 
      break;
    }
  }
  
  /**
   * Lists the location ids first, then the filters. With includeCurrentMode false, the list
   * belonging to searchMode is left out: for a MAKE search with makeFilters ["Ford"], no make
   * parameter is added, but the year filters still are.
   */
  public String buildQueryString(boolean includeCurrentMode)
  {
    StringBuilder query = new StringBuilder("&inventory_id=");
    ArrayList locationIds = new ArrayList();
    // When stock numbers are present, each is matched against location names ignoring case;
    // otherwise every loaded location's id is sent.
    if ((this.stockNumbers != null) && (this.stockNumbers.size() != 0))
    {
      for (String stockNumber : (ArrayList<String>)this.stockNumbers)
      {
        if ((LocationHelper.locations == null) || (LocationHelper.locations.isEmpty())) {
          LocationHelper.locations = DealerDataLoader.loadLocations(this.context);
        }
        DealerSettings match = null;
        for (int i = 0; i < LocationHelper.locations.size(); i++)
        {
          if (((DealerSettings)LocationHelper.locations.get(i)).name.equalsIgnoreCase(stockNumber))
          {
            match = (DealerSettings)LocationHelper.locations.get(i);
            break;
          }
        }
        // An unmatched entry falls back to the default location, so the id list has one entry per
        // stock number, possibly with repeats.
        if (match == null) {
          match = LocationHelper.getDefaultLocation(this.context);
        }
        locationIds.add(match.id);
      }
    }
    else
    {
      if ((LocationHelper.locations == null) || (LocationHelper.locations.isEmpty())) {
        LocationHelper.locations = DealerDataLoader.loadLocations(this.context);
      }
      for (DealerSettings location : (List<DealerSettings>)LocationHelper.locations) {
        locationIds.add(location.id);
      }
    }
    String result = query.append(AppUtils.joinList(locationIds, ',')).toString();
    // Filters of the current search mode are only added when includeCurrentMode is set
    if ((this.newUsedFilters != null) && (this.newUsedFilters.size() > 0) && ((this.searchMode != SearchCategory.NEWUSED) || includeCurrentMode)) {
      result = result + "&new_used=" + AppUtils.joinList(this.newUsedFilters, ',');
    }
    if ((this.makeFilters != null) && (this.makeFilters.size() > 0) && ((this.searchMode != SearchCategory.MAKE) || includeCurrentMode)) {
      result = result + "&make=" + AppUtils.joinList(this.makeFilters, ',');
    }
    if ((this.modelFilters != null) && (this.modelFilters.size() > 0) && ((this.searchMode != SearchCategory.MODEL) || includeCurrentMode)) {
      result = result + "&model=" + AppUtils.joinList(this.modelFilters, ',');
    }
    if ((this.bodyFilters != null) && (this.bodyFilters.size() > 0) && ((this.searchMode != SearchCategory.STYLE) || includeCurrentMode)) {
      result = result + "&body=" + AppUtils.joinList(this.bodyFilters, ',');
    }
    if ((this.yearFilters != null) && (this.yearFilters.size() > 0) && ((this.searchMode != SearchCategory.YEAR) || includeCurrentMode)) {
      result = result + "&year=" + AppUtils.joinList(this.yearFilters, ',');
    }
    // Only positive values are sent, so both the -1 default and 0 are omitted.
    if (this.maxPrice > 0) {
      result = result + "&max_price=" + this.maxPrice;
    }
    // Search text is URL encoded before it is appended.
    if ((this.searchText != null) && (this.searchText.length() > 0)) {
      return result + "&q=" + Uri.encode(this.searchText);
    }
    return result;
  }
  
  /**
   * A null or empty list gives "All " plus the label, and one entry gives that entry itself, e.g.
   * ["Ford"] with "Makes" gives "Ford". Two or more entries give "Multiple Makes".
   */
  public final String describeSelection(ArrayList selection, String label)
  {
    if (selection == null) {
      return "All " + label;
    }
    if (selection.size() == 1) {
      return (String)selection.get(0);
    }
    if (selection.size() > 1) {
      return "Multiple " + label;
    }
    return "All " + label;
  }
  
  /**
   * With no maximum set (-1), the second entry of prices is parsed as a double and truncated, e.g.
   * "45999.99" becomes 45999; prices must then hold at least two entries.
   */
  public int getMaxPrice()
  {
    int i;
    if (this.maxPrice == -1) {
      i = (int)Double.valueOf((String)this.prices.get(1)).doubleValue();
    } else {
      i = this.maxPrice;
    }
    return i;
  }
  
  /**
   * Uses the same ordinal-to-list mapping as addFilter; ordinal 0 and any ordinal above 6 report
   * no active filter.
   */
  public boolean hasActiveFilter()
  {
    switch (this.searchMode.ordinal())
    {
    case 1: 
      return this.stockNumbers.size() > 0;
    case 2: 
      return this.newUsedFilters.size() > 0;
    case 3: 
      return this.yearFilters.size() > 0;
    case 4: 
      return this.makeFilters.size() > 0;
    case 5: 
      return this.modelFilters.size() > 0;
    case 6: 
      return this.bodyFilters.size() > 0;
    default: 
      return false;
    }
  }
  
  /**
   * Replaces each list with a new empty one rather than clearing it, so lists obtained earlier
   * keep their contents; offset and restored are not touched.
   */
  public void reset()
  {
    this.searchMode = SearchCategory.BASE;
    this.defaultSearch = true;
    this.trims = new ArrayList();
    this.colors = new ArrayList();
    this.engines = new ArrayList();
    this.drivetrains = new ArrayList();
    this.transmissions = new ArrayList();
    this.prices = new ArrayList();
    this.stockNumbers = new ArrayList();
    this.newUsedFilters = new ArrayList();
    this.yearFilters = new ArrayList();
    this.makeFilters = new ArrayList();
    this.modelFilters = new ArrayList();
    this.bodyFilters = new ArrayList();
    this.maxPrice = -1;
    this.searchText = "";
  }
  
  /**
   * No file descriptors are written into the parcel, hence 0.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Booleans are written as single bytes, 1 for true, and the constructor reads any nonzero byte
   * as true.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSerializable(this.trims);
    parcel.writeSerializable(this.colors);
    parcel.writeSerializable(this.engines);
    parcel.writeSerializable(this.drivetrains);
    parcel.writeSerializable(this.transmissions);
    parcel.writeSerializable(this.prices);
    parcel.writeSerializable(this.stockNumbers);
    parcel.writeSerializable(this.newUsedFilters);
    parcel.writeSerializable(this.yearFilters);
    parcel.writeSerializable(this.makeFilters);
    parcel.writeSerializable(this.modelFilters);
    parcel.writeSerializable(this.bodyFilters);
    parcel.writeInt(this.maxPrice);
    parcel.writeInt(this.offset);
    parcel.writeInt(this.searchMode.ordinal());
    parcel.writeString(this.searchText);
    parcel.writeByte((byte)(this.defaultSearch ? 1 : 0));
    parcel.writeByte((byte)(this.restored ? 1 : 0));
  }
}
