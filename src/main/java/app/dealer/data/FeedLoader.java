package app.dealer.data;

/**
 * The channel RssHandler is reading: its title and, once the channel closes, its items.
 */
public class FeedLoader {
    public ItemList items;
    public String title;

    public FeedLoader(RssNewsList newsList) {
        // The item list is created here; title starts null.
        items = new ItemList(newsList);
    }
}
