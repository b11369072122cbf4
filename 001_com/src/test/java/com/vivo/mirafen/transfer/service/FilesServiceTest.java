/*
 * Installs a package for the transfer app with one signature, maps uid 10123 to its name and makes
 * that uid the binder caller, so the service sees the call as coming from that package. It then
 * binds FilesService and wraps the binder in the IEasyBackupRestore interface. getInfo(-1) must
 * return the version string. backup must return false and report -3 through the callback's
 * onFinish.
 */
package com.vivo.mirafen.transfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The transfer app binds the files service: it reads the SDK version, but the caller check refuses a backup. */
@RunWith(RobolectricTestRunner.class)
public class FilesServiceTest {

    @Test
    public void transferAppIsAnsweredTheVersionAndRefusedTheBackup() throws Exception {
        PackageInfo transferApp = new PackageInfo();
        transferApp.packageName = "com.vivo.easyshare";
        transferApp.signatures = new Signature[] {new Signature("30820122")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(transferApp);
        // The same uid goes to setNameForUid and to setCallingUid. If they differed, the calling
        // uid would map to no package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(10123, "com.vivo.easyshare");
        ShadowBinder.setCallingUid(10123);

        Intent bind = new Intent().setClassName("com.vivo.mirafen", FilesService.class.getName());
        IBinder binder = Robolectric.buildService(FilesService.class, bind).create().get().onBind(bind);
        // For a binder from the same process, asInterface returns the local stub itself, so the
        // calls below run on this thread without parceling.
        IEasyBackupRestore transfer = IEasyBackupRestore.Stub.asInterface(binder);

        assertEquals("1.2.2.0", transfer.getInfo(-1));
        // This list collects what onFinish receives, so the test can check that the refusal is
        // reported exactly once and with which code. The other callback methods do nothing.
        List<Integer> results = new ArrayList<>();
        assertFalse(transfer.backup(new IEasyBackupRestoreProgressCallBack() {
            @Override public void onProgress(long step) {}
            @Override public void onFinish(int result) { results.add(result); }
            @Override public void onFinishWithEncrypt(int result, int encryptResult) {}
            @Override public void onErrorDetail(int errorCode, String detail) {}
            @Override public IBinder asBinder() { return null; }
        }));
        // no signature is trusted here, so even the transfer app's package is refused: -3
        assertEquals(List.of(-3), results);
    }
}
