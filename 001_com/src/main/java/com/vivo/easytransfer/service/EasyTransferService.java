package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.easytransfer.binder.EasyTransferBinder;

/**
 * The backup-and-restore service that the transfer app binds: each bind gets an
 * {@link EasyTransferBinder} that knows this service (its package manager, context and the
 * meta-data of its manifest entry). Apps extend it with an empty body.
 */
public class EasyTransferService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        EasyTransferBinder binder = new EasyTransferBinder();
        binder.setService(this);
        return binder;
    }
}
