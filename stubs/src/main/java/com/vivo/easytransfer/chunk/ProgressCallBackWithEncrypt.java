// Stand-in for the phone-transfer SDK's progress listener of encrypted transfers (no registry serves
// the SDK): progress, the result with the encryption result, and error details; a module that takes
// the plain listener gets this one too.
package com.vivo.easytransfer.chunk;

public interface ProgressCallBackWithEncrypt extends ProgressCallBack {
    void onProgress(long step);
    void onFinish(int result);
    void onFinish(int result, int encryptResult);
    void onErrorDetail(int errorCode, String detail);
}
