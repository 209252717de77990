/*
 * Binder subclass constructed with a DeviceConnectionProviderService. It adds nothing beyond
 * Binder's own behaviour.
 */
package app.connection.service;

import android.os.Binder;

import com.estimote.sdk.connection.internal.DeviceConnectionProviderService;

public class ConnectionProviderBinder extends Binder {
    public ConnectionProviderBinder(DeviceConnectionProviderService deviceConnectionProviderService) {
    }
}
