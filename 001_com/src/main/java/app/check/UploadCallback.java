/*
 * Writes per-class JSON into CodeSentry's class directory. On success it writes the raw result,
 * but only when synced. On failure it writes only when not synced, after merging any earlier file
 * for the class through buildClassJson. A null JSON from a skipped class writes nothing.
 */
package app.check;

import com.norsabex.check.bean.TargetClassNode;

import dexmodel.ResultCallback2;
import app.callback2.ResponseListener;

class UploadCallback implements ResponseListener {
    final CodeSentry owner;

    UploadCallback(CodeSentry owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String className, ResultCallback2 result) {
        if (owner.synced) {
            owner.writeFile(className, ClassNodeJson.getGson().toJson(result));
        }
    }

    @Override
    public void onFailure(String className, ResultCallback2 error) {
        if (!owner.synced) {
            TargetClassNode nativeResult = owner.readClassNode(className);
            owner.writeFile(className, ClassNodeJson.buildClassJson(owner.rClassPath, className, error, nativeResult));
        }
    }
}
