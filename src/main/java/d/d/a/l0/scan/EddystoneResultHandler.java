/*
 * Delivers resolved Eddystone-EID packets to the service's cache, stamped with the timestamp of
 * the scan that saw them.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.eddystone.EddystoneEID;

import d.d.a.g0.e.EddystoneEid;
import d.d.a.i0.e.ResultCallback;
import app.beacon.scan.EddystoneCallbackArgs;

public class EddystoneResultHandler implements ResultCallback {

    public final EddystoneCallbackArgs context;
    public final EddystoneEid config;

    public EddystoneResultHandler(EddystoneEidHolder eddystoneResolverHolder, EddystoneCallbackArgs context, EddystoneEid config) {
        this.context = context;
        this.config = config;
    }

    /**
     * On a failed resolution the packet is still recorded, built from the config with only its EID
     * and no attachment, so an unresolved sighting is kept.
     */
    @Override
    public void onError() {
        this.context.callback.service.e.addEddystone(new Eddystone(this.config.address,
                this.config.namespace, this.config.instance, null, null, null, null, null, new
                EddystoneEID(this.config.key.eid())), this.context.timestamp);
    }

    @Override
    public void onResult(Object item) {
        Eddystone eddystoneToFire = (Eddystone) item;
        // Null results add nothing; any non-null Eddystone is stored as given.
        if (eddystoneToFire != null) {
            EddystoneCallbackArgs eddystoneCallbackArgs = this.context;
            eddystoneCallbackArgs.callback.service.e.addEddystone(eddystoneToFire,
                    eddystoneCallbackArgs.timestamp);
        }
    }
}
