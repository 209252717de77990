/*
 * Fills a caller's list with inventory items parsed for a customer, through one shared instance
 * that keeps the last list in items. Parsing is skipped when the list already holds carCount * 20
 * entries, e.g. 60 for carCount 3. Parse failures are printed and the list is returned as it
 * stands, possibly partly filled.
 */
package app.data;

import app.dealer.inventory.InventoryXmlParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ItemLoader {

    public static final ItemLoader instance = new ItemLoader();


    public ArrayList items;

    public ArrayList loadItems(String customerName, int carCount, ArrayList list){

        this.items = list;

        // Parse only if the list does not already hold carCount * 20 items
        if (this.items.size() != carCount * 20) {
            InventoryXmlParser parser = new InventoryXmlParser();
            // Load the items into the list
            try {

                parser.parseInventory(customerName, carCount, this.items);

            } catch (NullPointerException n) {
                n.printStackTrace();
            } catch (XmlPullParserException x) {
                x.printStackTrace();
            } catch (IOException x) {
                x.printStackTrace();
            }
        }

        return this.items;
    }
}
