/*
 * Downloads search-form options as XML from a URL the caller supplies, sorting the text of each
 * field element into one of several lists according to the section header seen most recently. It
 * then copies those lists into the caller's InventorySearchData, choosing which targets to fill
 * from the ordinal of its searchMode. Makes are reordered so that those matching the dealer's
 * configured manufacturers come first. onPreExecute has to run before doInBackground because it
 * creates the lists that parsing appends to; AsyncTask.execute guarantees this order. When
 * searchData.defaultSearch is false, nothing is parsed or assigned and the data comes back
 * unchanged.
 */
package app.vehicle.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.dealer.inventory.LocationHelper;
import app.data.DealerDataLoader;
import app.model.DealerSettings;
import app.model.FeedSource;

import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Asynchronous task to get inventory search options for current dealer from
 * DevCenter XML API.
 */
public abstract class InventorySearchTask extends
        AsyncTask<Object, Void, Object> {
    /*
     * parseState list: 
     * new used fields = 1,
     * make fields 	= 2,
     * model fields 	= 3,
     * year fields 	= 4,
     * body fields  	= 5
     */

    /** state of XML parser. */
    public int parseState = 0;
    // Values collected from the XML response
	public ArrayList newUsedFields, makeFields, modelFields, priceRange,
    			yearFields, bodyFields;
    
    /** The search data. */
    public InventorySearchData searchData;

    /**
     * params[0] must be the InventorySearchData to fill and params[1] the URL of the options
     * document. The unchecked warning comes from the raw ArrayList fields.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object doInBackground(Object... params) {
        this.searchData = ((InventorySearchData) params[0]);
        if (this.searchData.defaultSearch) {
            /*
             * Parse XML response document and get needed data for search
             * form.
             */
            try {
                XmlPullParserFactory newFactory = XmlPullParserFactory
                        .newInstance();
                newFactory.setNamespaceAware(true);
                XmlPullParser newParser = newFactory.newPullParser();
                URL url = (URL) params[1];
                Log.d("ApiCall", url.toString());

                InputStream stream = (InputStream) url.getContent();
                InputStreamReader freader = new InputStreamReader(stream);
                newParser.setInput(freader);

                int eventType = newParser.getEventType();
                // Loop through the XML document until we get to the end.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Section headers only set parseState; each field element's text goes into the
                    // list for the latest header. Fields seen before any header (state 0) are
                    // dropped.
                    if (eventType == XmlPullParser.START_TAG) {
                        String startTag = newParser.getName();
                        if (startTag.equalsIgnoreCase("new_used_fields")) {
                            parseState = 1;
                        } else if (startTag.equalsIgnoreCase("field")) {
                            // Moves onto the element's content. For an empty field element the
                            // parser lands on END_TAG, where getText returns null, so nothing is
                            // added.
                            newParser.next();
                            if (parseState == 1) {
                                if (newParser.getText() != null) {
                                    this.newUsedFields
                                            .add(newParser.getText());
                                }
                            } else if (parseState == 2) {
                                if (newParser.getText() != null) {
                                    this.makeFields.add(newParser.getText());
                                }
                            } else if (parseState == 3) {
                                if (newParser.getText() != null) {
                                    this.modelFields.add(newParser.getText());
                                }
                            } else if (parseState == 5) {
                                if (newParser.getText() != null) {
                                    this.bodyFields.add(newParser.getText());
                                }
                            } else if (parseState == 4) {
                                if (newParser.getText() != null) {
                                    this.yearFields.add(newParser.getText());
                                }
                            }
                        } else if (startTag.equalsIgnoreCase("make_fields")) {
                            parseState = 2;
                        } else if (startTag.equalsIgnoreCase("model_fields")) {
                            parseState = 3;
                        } else if (startTag.equalsIgnoreCase("body_fields")) {
                            parseState = 5;
                        } else if (startTag.equalsIgnoreCase("year_fields")) {
                            parseState = 4;
                        } else if (startTag.equalsIgnoreCase("low")) {
                            newParser.next();
                            if (newParser.getText() != null) {
                                // Low is inserted at index 0 and high after it, so the pair ends
                                // up as low then high in either order; if low is missing, high is
                                // the only entry.
                                this.priceRange.add(0, newParser.getText());
                            }
                        } else if (startTag.equalsIgnoreCase("high")) {
                            newParser.next();
                            if (newParser.getText() != null) {
                                this.priceRange.add(Math.min(1, this.priceRange.size()), newParser.getText());
                            }
                        }
                    }
                    // Update the end of document for while loop conditions
                    eventType = newParser.next();
                }
            } catch (XmlPullParserException xe) {
                // Parse and network errors are only printed. Lists keep whatever was collected
                // before the failure, and the mode mapping below still runs on those partial
                // lists.
                xe.printStackTrace();
            } catch (MalformedURLException me) {
                me.printStackTrace();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        /*
         * Now we have to go through our InventorySearchData and set it up
         * where we can.
         */
        if (this.searchData.defaultSearch) {
            /* Set the data for the fields by search mode; cases fall through */
            switch (this.searchData.searchMode.ordinal()) {
                // The cases fall through, so a lower ordinal fills every target below it. For
                // example, ordinal 4 sets colors, engines, transmissions and prices but leaves
                // trims and drivetrains alone. Ordinal 7 sets only prices, and any other ordinal
                // assigns nothing.
                case 2:
                    this.searchData.trims = this.newUsedFields;
                case 3:
                    this.searchData.drivetrains = this.yearFields;
                case 4: {
                    // Put the makes listed in the dealer settings first
                    InventorySearchData data = this.searchData;
                    ArrayList makes = this.makeFields;
                    Context context = data.context;
                    // Featured sources are the parsed manufacturers whose id equals, ignoring
                    // case, one of the comma-separated ids in the dealer settings. They are kept
                    // in the order parseManufacturers returns, and an id listed twice adds the
                    // same source twice.
                    DealerSettings settings = LocationHelper.getCurrentLocation(context);
                    List sources = DealerDataLoader.parseManufacturers(context);
                    // split does no trimming, so a setting like "12, 15" yields " 15", which
                    // matches no id.
                    String[] sourceIds = settings.manufacturerIds.split(",");
                    ArrayList featuredSources = new ArrayList<>();
                    for (int i1 = 0; i1 < sources.size(); i1++) {
                        for (int i2 = 0; i2 < sourceIds.length; i2++) {
                            if (((FeedSource) sources.get(i1)).id.equalsIgnoreCase(sourceIds[i2])) {
                                featuredSources.add(sources.get(i1));
                            }
                        }
                    }
                    ArrayList orderedMakes = new ArrayList<>();
                    ArrayList remainingMakes = new ArrayList<>(makes);
                    data.offset = 0;
                    // Makes whose name matches a featured source move to orderedMakes in their
                    // original order, and offset counts them. Example: makes [Audi, Ford, Kia]
                    // with featured names [Kia] give colors [Kia, Audi, Ford] and offset 1. A make
                    // matching two featured entries is added twice and counted twice.
                    for (int i1 = 0; i1 < makes.size(); i1++) {
                        for (int i2 = 0; i2 < featuredSources.size(); i2++) {
                            if (makes.size() != 0 && ((String) makes.get(i1)).equalsIgnoreCase(((FeedSource) featuredSources.get(i2)).name)) {
                                orderedMakes.add(makes.get(i1));
                                // remove(Object) drops only the first equal string, matching
                                // case-sensitively as String.equals does.
                                remainingMakes.remove(makes.get(i1));
                                data.offset++;
                            }
                        }
                    }
                    for (int i = 0; i < remainingMakes.size(); i++) {
                        orderedMakes.add(remainingMakes.get(i));
                    }
                    // The reordered make list is stored in colors, and offset marks where the
                    // featured makes end within it.
                    data.colors = orderedMakes;
                }
                case 5:
                    this.searchData.engines = this.modelFields;
                case 6:
                    this.searchData.transmissions = this.bodyFields;
                    // Ordinals 2 through 6 reach this point by falling through, so they all get
                    // the price pair, as does ordinal 7 directly.
                    this.searchData.prices = this.priceRange;
                    break;
                case 7:
                    this.searchData.prices = this.priceRange;
                    break;
                default:
                    break;
            }
        }
        // The same InventorySearchData passed in, now holding references to this task's lists
        // rather than copies.
        return this.searchData;
    }

    /**
     * Runs on the UI thread before doInBackground. The lists must exist before parsing, or the
     * first add throws NullPointerException.
     */
    @Override
    public void onPreExecute() {
        /* Set the instance of each of our array lists */
        this.newUsedFields = new ArrayList();
        this.makeFields = new ArrayList();
        this.modelFields = new ArrayList();
        this.bodyFields = new ArrayList();
        this.yearFields = new ArrayList();
        this.priceRange = new ArrayList();
    }
}
