package app.model;

/**
 * One department of a location (sales, service, parts ...), read from apps.xml by
 * DealerDataLoader.
 */
public class Department {
    public String id;
    public String type;
    public String name;
    public String hours;
    public String phone;
    public String address;
    public String orderUrl;
    public String websiteUrl;
    /**
     * Unlike the other fields, serviceTypes starts as an empty string, not null.
     */
    public String serviceTypes = "";
    public String customImage;
    public String customImageMid;
    public String customImageHigh;
}
