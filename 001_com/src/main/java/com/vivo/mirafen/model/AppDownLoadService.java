/*
 * Returns a download-and-install listener as this service's binder, so a client that binds can
 * push package status changes to it. Each callback logs the package. Create and icon updates stop
 * there. Install success, install failure, progress updates and deletions are each wrapped in a
 * PackageEvent with a status code and posted to the default EventDispatcher. Two static fields
 * hold the last successfully installed package that was recorded and the time it was recorded.
 */
package com.vivo.mirafen.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.appstore.downloadinterface.DownloadPackageData;
import com.vivo.mirafen.util.LogUtils;

import download.PackageListener;

import eventbus.EventDispatcher;

import events.PackageEvent;

public class AppDownLoadService extends Service {
    /**
     * These are static, so every instance shares them; they start as empty and 0, so the first
     * success for a package with a non-empty name is recorded.
     */
    private static String packageName = "";
    private static long lastTime;


    private PackageListener.Stub downloadListener = new PackageListener.Stub(){

        @Override
        public void onPackageInstallSuccess(DownloadPackageData data) {
            LogUtils.info("AppDownLoadService", "onPackageInstallSuccess:" + data.packageName);
            // Code 1 marks a successful install; failure posts -1, a progress update 0 and a
            // deletion -2.
            PackageEvent packageEvent = new PackageEvent(data, 1);
            EventDispatcher.getDefault().post(packageEvent);

            LogUtils.info("AppDownLoadService", "mPackageName :" + packageName);
            LogUtils.info("AppDownLoadService", "lastTime :" +  lastTime);
            // Records the package only when it differs from the last recorded one and more than
            // 100 ms have passed since that record. For example, success for A at 1000 ms and then
            // for B at 1050 ms leaves A recorded, because only 50 ms passed.
            if (!data.packageName.equals(packageName) && System.currentTimeMillis() - lastTime > 100) {
                packageName = data.packageName;
                lastTime = System.currentTimeMillis();

            }
        }

        @Override
        public void onPackageInstallFail(DownloadPackageData data) {
            LogUtils.info("AppDownLoadService", "onPackageInstallFail:");
            PackageEvent packageEvent = new PackageEvent(data, -1);
            EventDispatcher.getDefault().post(packageEvent);
        }

        @Override
        public void onPackageIconUpdate(DownloadPackageData data) {
            LogUtils.info("AppDownLoadService", "onPackageIconUpdate:" + data.packageName);
        }

        @Override
        public void onDownloadPackageUpdate(DownloadPackageData data) {
            LogUtils.info("AppDownLoadService", "onDownloadPackageUpdate:" + data.packageName + "//" + data.downloadStatus + "//" + data.downloadProgress + "//" + data.downloadDetail);
            PackageEvent packageEvent = new PackageEvent(data, 0);
            EventDispatcher.getDefault().post(packageEvent);
        }

        @Override
        public void onDownloadPackageCreate(DownloadPackageData data) {
            LogUtils.info("AppDownLoadService", "onDownloadPackageCreate:" + data.packageName);
        }

        @Override
        public void onDownloadPackageDelete(DownloadPackageData data) {
            LogUtils.info("AppDownLoadService", "onDownloadPackageDelete:" + data.packageName);
            PackageEvent packageEvent = new PackageEvent(data, -2);
            EventDispatcher.getDefault().post(packageEvent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.info("AppDownLoadService", "onUnbind:");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info("AppDownLoadService", "app store bind to mirafen success:");
        // Every bind gets the same listener object, so all clients talk to one binder.
        return downloadListener;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.info("AppDownLoadService", "onDestroy:");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

}
