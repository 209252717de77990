package com.events.logging;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Second screen logger beside AnalyticsTracker: sends each screen name as a Facebook app event.
 */
public class AnalyticsFactory {
    public AppEventsLogger logger;

    public AnalyticsFactory(Context context) {
        this.logger = AppEventsLogger.newLogger(context);
    }

    /**
     * Builds a new instance, and with it a new logger, on every call; nothing is cached.
     */
    public static AnalyticsFactory getInstance(Context context) {
        return new AnalyticsFactory(context);
    }

    public void logEvent(String name) {
        logger.logEvent(name);
    }
}
