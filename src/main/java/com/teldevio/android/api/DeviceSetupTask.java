/*
 * Runs service.connect for one device as a Runnable and reports the outcome through a
 * ResultCallback. On success it passes true with a null exception, and on failure it passes false
 * with an ApiException.
 */
package com.teldevio.android.api;

class DeviceSetupTask implements Runnable {

    final DeviceList.Device device;
    final BeroService service;
    final ResultCallback callback;
    
    DeviceSetupTask(BeroService service, DeviceList.Device device, ResultCallback callback) {
        this.service = service;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        
        try {
            service.connect(device);
            callback.onResult(true, null);            
        } catch (RuntimeException e) {
            // An exception that already is an ApiException is passed on as is; any other
            // RuntimeException is wrapped using its toString text.
            callback.onResult(false, e instanceof ApiException ? (ApiException) e : new ApiException(e.toString()));
        }
        
    }

}
