package app.dealer.data;

/**
 * One item of an RSS channel as RssHandler reads it.
 */
public class RssItem {
    public String title;
    public String link;
    public String description;
    public String pubDate;

    /**
     * All fields start null, and the newsList argument is not stored.
     */
    public RssItem(RssNewsList newsList) {
    }
}
