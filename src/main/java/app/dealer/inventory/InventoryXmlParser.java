/*
 * Downloads an XML inventory feed from a URL and walks it with an XmlPullParser, building one
 * Inventory object per inventory_item element and copying the text of each known child element
 * into the matching field. Items are appended to the caller's list, which is also the return
 * value, so repeated calls can grow one list page by page. How many items are kept is capped by
 * the page number, and the input stream is closed whether parsing finishes or throws.
 */
package app.dealer.inventory;

import android.util.Log;

import com.ralvolor.dealerapp.pro.logic.models.Inventory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class InventoryXmlParser {

	/**
	 * invList must be non-null because it is both counted and appended to; page sets the size
	 * limit as page * 20, counting items already in the list.
	 */
	public ArrayList parseInventory(String inventoryXML_URI, int page,
	        ArrayList invList) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// With namespace awareness on, getName returns the local element name without any prefix,
		// so the name checks below match prefixed tags too.
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();

		URL inventoryXmlUrl;
		InputStream is = null;

		// Only spaces are escaped before the URL is built, so "a b" becomes "a%20b" and every
		// other character is passed through unchanged.
		inventoryXmlUrl = new URL(inventoryXML_URI.replaceAll(" ", "%20"));

		try {
		is = (InputStream) inventoryXmlUrl.getContent();
		parser.setInput(new InputStreamReader(is));
		int eventType = parser.getEventType();
		Inventory inventory = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();

				// A fresh object starts at each item's opening tag; every field tag read after it
				// fills that object until the matching closing tag adds it to the list.
				if (name.equalsIgnoreCase("inventory_item")) {

					inventory = new Inventory();
				}

				// Each field branch calls next() to reach the element's text; for an empty element
				// the parser lands on its end tag instead, getText returns null, and the field
				// keeps its default. Tag names are compared without regard to case.
				if (name.equalsIgnoreCase("inventory_id")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.locationId = parser.getText();
				}

				if (name.equalsIgnoreCase("vin")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.vin = parser.getText();
				}

				if (name.equalsIgnoreCase("stock")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.stockNumber = parser.getText();
				}

				if (name.equalsIgnoreCase("new_used")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.condition = parser.getText();
				}

				if (name.equalsIgnoreCase("new_used_display")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.newUsedDisplay = parser.getText();
				}

				if (name.equalsIgnoreCase("certified")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.certified = parser.getText();
				}

				if (name.equalsIgnoreCase("mileage")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.mileage = parser.getText();
				}

				if (name.equalsIgnoreCase("year")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.year = parser.getText();
				}

				if (name.equalsIgnoreCase("make")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.make = parser.getText();
				}

				if (name.equalsIgnoreCase("model")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.model = parser.getText();
				}

				if (name.equalsIgnoreCase("body")) {
					eventType = parser.next();

					if (parser.getText() != null)
						inventory.body = parser.getText();
				}

				if (name.equalsIgnoreCase("doors")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.doors = parser.getText();
				}

				if (name.equalsIgnoreCase("engine")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.engine = parser.getText();
				}

				if (name.equalsIgnoreCase("transmission")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.transmission = parser.getText();
				}

				if (name.equalsIgnoreCase("exterior_color")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.exteriorColor = parser.getText();
				}

				if (name.equalsIgnoreCase("interior_color")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.interiorColor = parser.getText();
				}

				if (name.equalsIgnoreCase("trim")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.trim = parser.getText();
				}

				if (name.equalsIgnoreCase("retail_price")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.retailPrice = parser.getText();
				}

				if (name.equalsIgnoreCase("retail_price_display")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.formattedRetailPrice = parser.getText();
				}

				if (name.equalsIgnoreCase("sale_price")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.salePrice = parser.getText();
				}

				if (name.equalsIgnoreCase("sale_price_display")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.salePriceDisplay = parser.getText();
				}

				if (name.equalsIgnoreCase("description")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.description = parser.getText();
				}

				if (name.equalsIgnoreCase("options")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.options = parser.getText();
				}

				if (name.equalsIgnoreCase("photos_thumb")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.photosThumb = parser.getText();
				}

				if (name.equalsIgnoreCase("photos_normal")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.photosNormal = parser.getText();
				}

				if (name.equalsIgnoreCase("photos_large")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.photosLarge = parser.getText();
				}

				if (name.equalsIgnoreCase("videos")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.videos = parser.getText();
				}

				if (name.equalsIgnoreCase("url")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.url = parser.getText();
				}

				if (name.equalsIgnoreCase("inventory_pricing_position")) {
					eventType = parser.next();
					if (parser.getText() != null)
						inventory.layoutPosition = parser.getText();
				}

				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();

				// An item counts only once its closing tag is reached. Example: page 2 with 20
				// items already in invList accepts the next 20 items and drops any after that,
				// while parsing still runs to the end of the document.
				if (name.equalsIgnoreCase("inventory_item")
				        && inventory != null) {

					// keep at most 20 items per requested page
					if (invList.size() < (page * 20)) {
						invList.add(inventory);
					}
				}

				// The closing tag of the wrapper element only logs a message; it does not end the
				// loop, which stops only at END_DOCUMENT.
				if (name.equalsIgnoreCase("inventory_items")) {
					System.out.println("Inventory DB populated");
				}

				break;
			}

			// After a field branch this step moves past the text to that field's end tag, so the
			// next loop pass sees the following element.
			eventType = parser.next();
		}
		} finally {
			// is stays null if getContent threw before assignment, so the check avoids closing
			// nothing.
			if (is != null)
				is.close();
		}

		Log.d("TEST", "invList is " + invList.size() + " items long.");
		// The returned list is the same object that was passed in, now holding any newly added
		// items.
		return invList;
	}
}
