/*
 * Plain holder of app-wide settings, each kept as a string. There are no defaults, so any field
 * that is not set stays null.
 */
package app.model;

/**
 * App-wide settings read from apps.xml by DealerDataLoader.loadAppConfig.
 */
public class AppConfig {
    public String appIcon;
    public String startupScreen;
    public String bugSenseKey;
    public String ganAccountId;
    public String extraGanAccountIds;
    public String gasPricesUrl;
    public String kbbUrl;
    public String chooseLocationStyle;
    public String welcomeTitle;
    public String welcomeText;
    public String senderId;
}
