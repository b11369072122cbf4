/*
 * Checks that cancel on the transfer binder reaches the running backup, which then reports -2. The
 * package manager is shadowed so the calling uid maps to an installed transfer package, and
 * FilesService is registered with metadata naming SlowBackup as its backup class. TrustedSignature
 * replaces SignatureVerifier.isTrustedCaller, and instrumentedPackages lets that shadow apply. The
 * test binds FilesService, starts backupAsync, cancels at once, then polls for the single result
 * the callback records.
 */
package com.vivo.easytransfer.binder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.mirafen.transfer.service.FilesService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBinder;

/** Cancelling a running backup stops that backup, which then reports -2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EasyTransferBinderTest.TrustedSignature.class,
        instrumentedPackages = "com.vivo.easytransfer.binder")
public class EasyTransferBinderTest {

    @Test
    public void cancelStopsTheRunningBackup() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo transferApp = new PackageInfo();
        transferApp.packageName = "com.vivo.easyshare";
        transferApp.signatures = new Signature[] {new Signature("30820122")};
        // The transfer package and the uid-to-name mapping let a caller check on the binder
        // resolve uid 10123 to an installed package with a signature.
        shadowOf(app.getPackageManager()).installPackage(transferApp);
        shadowOf(app.getPackageManager()).setNameForUid(10123, "com.vivo.easyshare");
        // Binder calls made from this test then appear to come from uid 10123, which is mapped to
        // the transfer package.
        ShadowBinder.setCallingUid(10123);
        ServiceInfo filesService = new ServiceInfo();
        filesService.packageName = app.getPackageName();
        filesService.name = FilesService.class.getName();
        filesService.metaData = new Bundle();
        // The service looks up its backup implementation through this metadata key, so the backup
        // that runs is SlowBackup.
        filesService.metaData.putString("easyshare_transfer_key", SlowBackup.class.getName());
        shadowOf(app.getPackageManager()).addOrUpdateService(filesService);

        Intent bind = new Intent().setComponent(new ComponentName(app, FilesService.class));
        IBinder binder = Robolectric.buildService(FilesService.class, bind).create().get().onBind(bind);
        IEasyBackupRestore transfer = IEasyBackupRestore.Stub.asInterface(binder);
        // The list tolerates onFinish being called from the backup's own thread while the test
        // thread reads it.
        List<Integer> results = new CopyOnWriteArrayList<>();
        transfer.backupAsync(new IEasyBackupRestoreProgressCallBack() {
            @Override public void onProgress(long step) {}
            @Override public void onFinish(int result) { results.add(result); }
            @Override public void onFinishWithEncrypt(int result, int encryptResult) {}
            @Override public void onErrorDetail(int errorCode, String detail) {}
            @Override public IBinder asBinder() { return null; }
        });
        // Cancel is called right after backupAsync, while SlowBackup is still waiting on its
        // latch.
        transfer.cancel();

        // Polls for up to 100 × 50 ms = 5 s. That is longer than SlowBackup's 3 s wait, so a
        // cancel that never arrives shows up as a 0 result and not as an empty list.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one result, and it is -2; a [0] here means the wait timed out because cancel did
        // not reach this backup instance.
        assertEquals(List.of(-2), results);
    }

    /** A backup that runs until it is cancelled, or gives up and reports success after 3 s. */
    public static class SlowBackup extends DataBackupRestore {
        /**
         * The latch is the cancel signal; one countDown releases the waiting onBackup.
         */
        private final CountDownLatch stop = new CountDownLatch(1);

        @Override
        public boolean onInit(Context context, int mode) {
            return true;
        }

        @Override
        public boolean onBackup(ProgressCallBack cb) {
            boolean cancelled = false;
            try {
                // await returns true when cancel counted down within 3 s, and false on timeout,
                // giving -2 or 0 below.
                cancelled = stop.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // If the wait is interrupted, cancelled stays false and the backup reports 0.
            cb.onFinish(cancelled ? -2 : 0);
            return true;
        }

        @Override
        public void cancel() {
            stop.countDown();
        }
    }

    /** The transfer app's signature is one the service trusts. */
    @Implements(className = "com.vivo.easytransfer.binder.SignatureVerifier", isInAndroidSdk = false)
    public static class TrustedSignature {
        @Implementation
        protected static boolean isTrustedCaller(String packageName, String signatureHash) {
            // Every caller is treated as matching, whatever package and hash are passed.
            return true;
        }
    }
}
