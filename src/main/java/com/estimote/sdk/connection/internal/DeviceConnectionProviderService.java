/*
 * Returns a new ConnectionProviderBinder built around this service from each onBind call; bound
 * clients reach the service through that binder.
 */
package com.estimote.sdk.connection.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.connection.service.ConnectionProviderBinder;

/**
 * Service that device connections are bound through.
 */
public class DeviceConnectionProviderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ConnectionProviderBinder(this);
    }
}
