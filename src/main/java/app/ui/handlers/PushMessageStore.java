package app.ui.handlers;

import android.content.Context;

import java.io.File;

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
        return fileObj != null && fileObj.exists();
    }
}
