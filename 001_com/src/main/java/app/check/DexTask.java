/*
 * Runnable queued on CodeSentry's executor that uploads one parsed dex through CodeSentry.upload.
 */
package app.check;

import com.norsabex.android.sdk.dex.DexFile2;

class DexTask implements Runnable {
    final CodeSentry owner;
    DexFile2 dexFile;

    public DexTask(CodeSentry owner, DexFile2 dex) {
        this.owner = owner;
        this.dexFile = dex;
    }

    @Override
    public void run() {
        owner.upload(dexFile);
    }
}
