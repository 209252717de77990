// Stand-in for the Facebook SDK's AppEventsLogger: no Facebook host can be had here, so logged events go nowhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
