/*
 * Reacts to region monitoring by starting one push fetch per beacon seen on entry; leaving a
 * region does nothing.
 */
package app.ui.handlers;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.List;

import proximity.scan.MonitoringListener;

public class BeaconRangingListener implements MonitoringListener {
    public final ActionBarTabs tabs;

    public BeaconRangingListener(ActionBarTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onEnteredRegion(Region region, List beacons) {
        // The raw list is cast to beacons, and each beacon's major and minor pair goes to its own
        // PushFetchTask, so three beacons start three tasks.
        for (Beacon beacon : (List<Beacon>) beacons) {
            new PushFetchTask(tabs, null).execute(new Integer[]{beacon.major, beacon.minor});
        }
    }

    @Override
    public void onExitedRegion(Region region) {

    }
}
