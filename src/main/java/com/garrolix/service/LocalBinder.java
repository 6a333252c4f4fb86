/*
 * Binder returned by DDBackgroundService.onBind that hands in-process clients the service instance
 * it was built with.
 */
package com.garrolix.service;

import android.os.Binder;

public class LocalBinder extends Binder {

    final DDBackgroundService service;

    public LocalBinder(DDBackgroundService service) {
        super();
        this.service = service;
    }

    public DDBackgroundService getService() {
        return service;
    }

}
