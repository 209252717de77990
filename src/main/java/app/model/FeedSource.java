package app.model;

/**
 * One manufacturer from the manufacturers block of apps.xml, with its news feeds and roadside
 * numbers.
 */
public class FeedSource {
    public String id;
    public String name;
    public String imageMdpi;
    public String imageHdpi;
    public String imageXhdpi;
    /**
     * Both arrays have no empty default and stay null until set.
     */
    public Choice[] newsFeeds;
    public ContactForm[] roadsideNumbers;
}
