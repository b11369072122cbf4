// Stand-in for the phone-transfer SDK's progress listener (no registry serves the SDK): a data module
// reports its backup or restore progress and its result through it.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBack {
    void onProgress(long step);
    void onFinish(int result);
}
