package app.model;

/**
 * One entry of a location's links list in apps.xml.
 */
public class LinkItem {
    /**
     * Every field stays null until apps.xml supplies it.
     */
    public String id;
    public String type;
    public String iconSource;
    public String imageUrlMdpi;
    public String imageUrlHdpi;
    public String imageUrlXhdpi;
    public String manufacturerId;
    public String name;
    public String url;
}
