/*
 * Network callback for the mini-package data request: a failure is only logged, while a successful
 * response is logged and its payload is handed to the DownloadTaskManager captured at
 * construction.
 */
package com.quadedor.vv.small.download;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.download.output.MiniPackageOutput;

import logging.Logger;

class MiniPackageManager$1 implements INetCallback<MiniPackageOutput> {
    final DownloadTaskManager manager;

    MiniPackageManager$1(DownloadTaskManager downloadTaskManager) {
        this.manager = downloadTaskManager;
    }

    @Override
    public void onFailure(NetException netException) {
        Logger.d("MiniPackageLoader", "requestMiniPackageData:,onFailure");
    }

    @Override
    public void onSuccess(NetResponse<MiniPackageOutput> netResponse) {
        Logger.d("MiniPackageLoader", "requestMiniPackageData:,onSuccess" + netResponse);
        // A null response is dropped, but only the wrapper is checked, so getData() may still pass
        // null on.
        if (netResponse == null) {
            return;
        }
        this.manager.handleMiniPackageData(netResponse.getData());
    }
}
