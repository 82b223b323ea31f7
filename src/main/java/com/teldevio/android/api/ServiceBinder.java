/*
 * Hands the BeroService instance to clients that bind to the service, through getService.
 */
package com.teldevio.android.api;

import android.os.Binder;

/**
 * Binder do usługi
 */
public class ServiceBinder extends Binder {

    final BeroService service;

    /**
     * Tworzy obiekt Binder mający dostęp do serwisu komunikacyjnego.
     * @param service Serwis komunikacyjny
     */
    public ServiceBinder(BeroService service) {
        this.service = service;
    }

    public BeroService getService() {
        return service;
    }
}
