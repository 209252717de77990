// Stand-in for Play services' analytics Tracker: no analytics host can be had here, so sent hits go nowhere (the app's own analytics events reach the stand-in server).
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker(String trackingId) {
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> params) {
    }
}
