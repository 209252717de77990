package app.model;

import app.dealer.data.AppFeature;

public class MenuItem2 {

    public String text;

    public AppFeature type;

    public boolean visible = false;

    public boolean selected = false;

    public String label;

    public String link;

    /** The first menu row, which shows the current location's name and address. */
    public boolean locationHeader = false;

    /**
     * This reads the stored type, so a header that has a link still counts as a header.
     */
    public boolean isHeader(){
        return (this.type == AppFeature.HEADER);
    }

    /**
     * Returns URL when a non-phone link is set, otherwise the stored type.
     * @return the effective type
     */
    public AppFeature getType(){
        // A link longer than one character, other than the string "null" and without "tel:",
        // overrides the stored type with URL.
        if (this.link != null && this.link.length() > 1 && !this.link.equals("null") && !this.link.contains("tel:")){
            return AppFeature.URL;
        }
        return this.type;
    }

    /**
     * Sets the type of the object.
     *
     * @param featureType - the type
     */
    public void setType(String featureType){
        this.type = AppFeature.fromLabel(featureType);
    }
}
