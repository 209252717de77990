package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads, caches and filters push messages, and records per location which messages were
 * handled.
 */
public class PushMessageStore {
    static final String LOCAL_XML_NAME = "pushmsgs.xml"; //xml file is saved under this name.
    public Context context;

    /** URL the push message XML is downloaded from. */
    public String url;

    public PushMessageStore(Context context)
    {
        this.context = context;
    }

    /** Returns true if the push message XML is cached locally. */
    public static boolean isPushFileCached(Context context)
    {
        File fileObj = context.getFileStreamPath(PushMessageStore.LOCAL_XML_NAME);
        // True only when the cache file exists.
        return fileObj != null && fileObj.exists();
    }

    /** Downloads the push message XML from url into the local cache file. */
    public void downloadPushMessageXml()
    {
        // The download task builds the URL (api_push with key, bundle id, version and customer)
        // and downloads; run here on the caller's background thread.
        PushXmlDownloadTask task = new PushXmlDownloadTask(this);
        // Lifecycle methods are called directly, so the download runs on the calling thread;
        // onPreExecute must run first because it builds url.
        task.onPreExecute();
        task.doInBackground();
    }

    /**
     * The cached messages meant for this location id: those whose location_ids list names it, or
     * that name no location. Empty when nothing is cached.
     */
    public static ArrayList<PushMessage> readPushMessages(Context context, String locationId)
    {
        ArrayList<PushMessage> result = new ArrayList<PushMessage>();
        ArrayList<PushMessage> all = AppUtils.loadPushMessages(context);
        if (all != null) {
            for (PushMessage message : all) {
                // Example: locationIds " 12, 34" becomes ["12","34"], which matches "34" but not
                // "3".
                if (message.locationIds == null || message.locationIds.trim().length() == 0
                        || Arrays.asList(message.locationIds.replace(" ", "").split(",")).contains(locationId)) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /**
     * Merges the ids of these messages into the location's stored id list, so the location keeps
     * the ids of every message it was shown.
     */
    public static void processPushMessages(Context context, ArrayList<PushMessage> messages, String locationId)
    {
        SharedPreferences prefs = context.getSharedPreferences("PushMessageStore", Context.MODE_PRIVATE);
        // Copies the stored set, since a set returned by getStringSet must not be changed in
        // place.
        Set<String> ids = new HashSet<String>(prefs.getStringSet("messages_" + locationId, new HashSet<String>()));
        for (PushMessage message : messages) {
            // Messages without an id are skipped.
            if (message.getId() != null) {
                ids.add(message.getId());
            }
        }
        // Key example: location "7" uses "messages_7"; apply writes in the background.
        prefs.edit().putStringSet("messages_" + locationId, ids).apply();
    }
}
