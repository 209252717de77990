package app.model;

/**
 * One dealer logo the splash screen downloads: the key names the saved file (DealerLogo{key}.png),
 * and there is one URL per screen density.
 */
public class RemoteIcon {
    public String key;
    /**
     * The empty-string defaults make a density missing from the data read as "" rather than null.
     */
    public String iconLowDensity = "";
    public String iconHighDensity = "";
    public String iconXHighDensity = "";
    public String iconXXHighDensity = "";
}
