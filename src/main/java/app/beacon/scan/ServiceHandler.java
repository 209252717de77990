/*
 * Receives messages for the beacon service and hands each one to the scan thread as a MessageTask
 * instead of handling it on the receiving thread.
 */
package app.beacon.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.estimote.sdk.service.BeaconService;

import d.d.a.l0.scan.ScanThread;

/**
 * Forwards incoming service messages to the scan thread.
 */
public class ServiceHandler extends Handler {

    public final BeaconService service;

    public ServiceHandler(BeaconService service, ServiceHolder serviceHolder) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // what, data and replyTo are copied out first because the Message may be recycled once
        // handleMessage returns, before the posted task runs.
        int what = msg.what;
        Bundle data = msg.getData();
        Messenger replyTo = msg.replyTo;
        ScanThread scanThread = service.n;
        MessageTask task = new MessageTask(this, what, data, replyTo);
        if (!scanThread.running)
            scanThread.handler.post(task);
    }
}
