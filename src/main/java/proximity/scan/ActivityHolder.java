/*
 * Lazily created process-wide holder for one Activity reference and a flag; getInstance creates it
 * on the first call without synchronization.
 */
package proximity.scan;

import android.app.Activity;

public class ActivityHolder
{
    public static ActivityHolder instance = null;
    public Activity activity;
    public boolean activityFlag;

    public static ActivityHolder getInstance() {
        if(instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }
}
