package app.model;

import android.content.Context;

import app.data.DealerDataLoader;

/**
 * App-wide settings read from apps.xml by DealerDataLoader.loadAppConfig.
 */
public class AppConfig {
    public static AppConfig instance;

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

    public AppConfig() {
    }

    public static AppConfig load(Context context) {
        return DealerDataLoader.loadAppConfig(context);
    }
}
