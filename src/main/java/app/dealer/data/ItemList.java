/*
 * Untyped ArrayList that RssHandler fills with RssItem objects while parsing a feed.
 */
package app.dealer.data;

import java.util.ArrayList;

public class ItemList extends ArrayList {

	public static final long serialVersionUID = 1L;

	public ItemList(RssNewsList feedManager) {

	}
}
