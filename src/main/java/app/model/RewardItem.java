/*
 * Plain holder of one reward, with points and date kept as unparsed strings.
 */
package app.model;

/**
 * One loyalty reward entry.
 */
public class RewardItem {
    public String id;
    public String title;
    public String description;
    public String imageUrl;
    public String points;
    public String date;
}
