/*
 * Narrows the manufacturer feed list from DealerDataLoader to the entries whose id appears in the
 * current location's manufacturerIds string. The location comes from
 * LocationHelper.getCurrentLocation, so calling this also fills that class's shared location cache
 * if it is empty.
 */
package app.dealer.inventory;

import android.content.Context;

import app.data.DealerDataLoader;
import app.model.FeedSource;

import java.util.ArrayList;
import java.util.List;

public class LocationFilter {

    public static List getMessageLocations(Context context) {
        List list = DealerDataLoader.parseManufacturers(context);
        String m_string = (LocationHelper.getCurrentLocation(context)).manufacturerIds;
        List filtered = new ArrayList<FeedSource>();

        // keep the entries whose id is in the current location's comma-separated list
        if (m_string != null) {
            String[] array = m_string.split(",");
            for(int i=0; i<list.size(); i++){
                for (int j =0; j<array.length; j++){
                    // Ids match ignoring case, but split tokens are not trimmed, so "5, 6" yields
                    // " 6", which matches no plain id "6"; an id listed twice adds the same feed
                    // twice.
                    if (((FeedSource)list.get(i)).id.equalsIgnoreCase(array[j])){
                        filtered.add(list.get(i));
                    }
                }
            }
        }
        return filtered;
    }

}
