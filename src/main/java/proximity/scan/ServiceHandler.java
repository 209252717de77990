/*
 * Receives messages from the scanning service on the client's Messenger and passes each one to the
 * matching ServiceClient listener by message type. Listeners are read at delivery time, so a null
 * listener just drops that message. Each case sets a class loader on the bundle before reading its
 * Parcelable payload, which lets the framework create the SDK classes.
 */
package proximity.scan;

import android.os.Handler;
import android.os.Message;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.location.EstimoteLocation;
import com.estimote.sdk.service.internal.MonitoringResult;
import com.estimote.sdk.service.internal.RangingResult;
import com.estimote.sdk.telemetry.EstimoteTelemetry;

import java.util.ArrayList;

public class ServiceHandler extends Handler {

  public final ServiceClient service;

  /**
   * The listener argument is ignored.
   */
  public ServiceHandler(ServiceClient service, LinkClickListener listener) {
    this.service = service;
  }

  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      // Type 3 carries a RangingResult under "rangingResult", forwarded as its region and beacons.
      case 3:
        if (service.rangingCallbackListener != null) {
          msg.getData().setClassLoader(RangingResult.class.getClassLoader());
          RangingResult rangingResult = msg.getData().getParcelable("rangingResult");
          service.rangingCallbackListener.onRegionBeacons(rangingResult.region,
                  rangingResult.beacons);
        }
        return;
      case 18:
        if (service.monitoringListener != null) {
          msg.getData().setClassLoader(MonitoringResult.class.getClassLoader());
          MonitoringResult result = msg.getData().getParcelable("monitoringResult");
          // Any state other than INSIDE is reported as an exit, without beacons.
          if (result.state == RegionState.INSIDE) {
            service.monitoringListener.onEnteredRegion(result.region, result.beacons);
          } else {
            service.monitoringListener.onExitedRegion(result.region);
          }
        }
        return;
      // Types 16, 7, 10 and 13 all read a list under the same key "rangingResult", and only the
      // element type differs. Unlike types 3 and 18, they unpack the bundle even when no listener
      // is set.
      case 16:
        msg.getData().setClassLoader(EstimoteLocation.class.getClassLoader());
        ArrayList<EstimoteLocation> locationList = msg.getData().getParcelableArrayList("rangingResult");
        if (service.rangingListener != null) {
          service.rangingListener.onBeaconsRanged(locationList);
        }
        return;
      case 7:
        msg.getData().setClassLoader(MonitoringResult.class.getClassLoader());
        ArrayList<Beacon> beacons = msg.getData().getParcelableArrayList("rangingResult");
        if (service.beaconsListener != null) {
          service.beaconsListener.onBeaconsFound(beacons);
        }
        return;
      case 10:
        msg.getData().setClassLoader(MonitoringResult.class.getClassLoader());
        ArrayList<Beacon> beaconList = msg.getData().getParcelableArrayList("rangingResult");
        if (service.beaconListListener != null) {
          service.beaconListListener.onBeaconList(beaconList);
        }
        return;
      case 13:
        msg.getData().setClassLoader(EstimoteTelemetry.class.getClassLoader());
        ArrayList<EstimoteTelemetry> telemtryList = msg.getData().getParcelableArrayList("rangingResult");
        if (service.telemetryListener != null) {
          service.telemetryListener.onTelemetry(telemtryList);
        }
        return;
      case 20:
        if (service.errorListener != null) {
            // getInt returns 0 when "errorId" is absent, and the value is boxed into the Integer
            // that is passed on.
            Integer errorCode = msg.getData().getInt("errorId");
            service.errorListener.onError(errorCode);
        }
        return;
      // Types 23 and 24 carry no payload and map to onScanStart and onScanStop.
      case 23:
        ScanStatusListener scanStatusListener = service.scanStatusListener;
        if (scanStatusListener != null) {
          scanStatusListener.onScanStart();
        }
        return;
      case 24:
        ScanStatusListener scanStatusListeners = service.scanStatusListener;
        if (scanStatusListeners != null) {
          scanStatusListeners.onScanStop();
        }
        return;
      // Unrecognised types are dropped without calling any listener.
      default:
        String unknownMessage = "Unknown message: " + msg;
    }
  }
}
