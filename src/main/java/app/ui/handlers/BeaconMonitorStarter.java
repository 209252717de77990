package app.ui.handlers;

import android.os.Message;
import android.os.RemoteException;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.estimote.sdk.Region;

import java.util.UUID;

import app.data.MainDataReader;
import app.analytics.AppUtils;
import proximity.scan.ConnectedCallback;
import proximity.scan.ServiceClient;
import proximity.scan.internal.logging.BleLogger;

public class BeaconMonitorStarter implements ConnectedCallback {
	public final ActionBarTabs tabs;

	public BeaconMonitorStarter(ActionBarTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onConnected() {
	    final String mainData = MainDataReader.getBeaconUuid(tabs.context);
        final ServiceClient monitor = tabs.serviceClient;
        // The UUID comes from stored main data; without it (no main data yet, as after an offline
        // first start) no region is monitored. UUID.fromString throws for a malformed value.
        if (mainData.equals("")) {
            return;
        }
        Region region = new Region("test", UUID.fromString(mainData), null, null);
        // Without a service messenger there is nothing to send to, so monitoring is skipped and
        // the region id is not recorded.
        if (monitor.serviceMessenger == null) {
            BleLogger.info("Not starting monitoring, not connected to service");
            return;
        }
        AppUtils.checkNotNull(region, "region cannot be null");
        // A repeat region is only logged; the request is still sent again.
        if (monitor.regionSet.contains(region.identifier)) {
            BleLogger.info("Region already monitored but that's OK: " + region);
        }
        monitor.regionSet.add(region.identifier);
        // message code 4 asks the service to start monitoring the region
        Message message = Message.obtain(null, 4);
        message.getData().putParcelable("region", region);
        // replyTo lets the service answer back to this client's messenger.
        message.replyTo = monitor.messenger;
        try {
            monitor.serviceMessenger.send(message);
        } catch (RemoteException e) {
            BleLogger.error("Error while starting monitoring", e);
        }
	}
}
