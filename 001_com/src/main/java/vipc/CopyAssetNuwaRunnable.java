/*
 * Copies one named file from the app's vipc assets folder into a fixed system directory on the
 * shared VipcExecutor, then sets its mode. create only builds the task; nothing happens until
 * schedule hands it to the executor.
 */
package vipc;

import android.content.Context;

import androidx.annotation.NonNull;

import vipc.client.VipcLog;
import vipc.executor.VipcExecutor;

import java.io.File;

public class CopyAssetNuwaRunnable implements Runnable {
    @NonNull
    private final Context context;

    @NonNull
    private final String srcNuwaFileName;

    private CopyAssetNuwaRunnable(@NonNull Context context, @NonNull String str) {
        this.context = context;
        this.srcNuwaFileName = str;
    }

    public static CopyAssetNuwaRunnable create(Context context, @NonNull String str) {
        return new CopyAssetNuwaRunnable(context, str);
    }

    public void schedule() {
        VipcExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        VipcLog.logDebug("CopyAssetNuwaRunnable", "run: " + this);
        // copyAssets skips an existing target, so an older copy is kept, but setMode still runs
        // and resets its mode each time.
        VipcFileUtils.copyAssets(this.context, "vipc" + File.separator + this.srcNuwaFileName, "/data/bbkcore" + File.separator + this.srcNuwaFileName);
        // 420 == 0644
        VipcFileUtils.setMode("/data/bbkcore" + File.separator + this.srcNuwaFileName, 420);
    }

    @Override
    public String toString() {
        return "CopyAssetNuwaRunnable{mContext=" + this.context + ", mSrcNuwaFileName='" + this.srcNuwaFileName + '\'' + '}';
    }
}
