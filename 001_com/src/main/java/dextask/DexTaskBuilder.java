package dextask;

import com.norsabex.android.sdk.dex.DexFile2;
import com.norsabex.android.sdk.dex.DexFileImpl;

import java.util.List;

import app.callback2.ResponseListener;
import dexload.DexRequestConfig;
import dexmodel.ResultCallback2;

/**
 * Builds and runs the scan task of one dex: reads its classes and hands each class of the given
 * package path (slash form, e.g. "a/b") to the callback. No remote scan service is reachable
 * here, so every class is reported through onFailure with the locally read data, the path the
 * callers use when the service does not answer.
 */
public class DexTaskBuilder {
    private final DexFile2 dex;
    private String packagePath;
    private DexRequestConfig config;
    private ResponseListener callback;

    private DexTaskBuilder(DexFile2 dex) {
        this.dex = dex;
    }

    public static DexTaskBuilder from(DexFile2 dex) {
        return new DexTaskBuilder(dex);
    }

    public DexTaskBuilder configure() {
        return this;
    }

    public DexTaskBuilder packagePath(String packagePath) {
        this.packagePath = packagePath;
        return this;
    }

    public DexTaskBuilder config(DexRequestConfig config) {
        this.config = config;
        return this;
    }

    public DexTaskBuilder callback(ResponseListener callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        if (!(dex instanceof DexFileImpl) || callback == null) {
            return;
        }
        List<ResultCallback2> classes = ((DexFileImpl) dex).readClasses();
        for (ResultCallback2 cls : classes) {
            // Descriptors "Lcom/x/Foo;" become "com/x/Foo".
            String name = internalName(cls.className);
            if (name == null || (packagePath != null && !name.startsWith(packagePath + "/"))) {
                continue;
            }
            cls.className = name;
            callback.onFailure(name, cls);
        }
    }

    private static String internalName(String descriptor) {
        if (descriptor == null || !descriptor.startsWith("L") || !descriptor.endsWith(";")) {
            return descriptor;
        }
        return descriptor.substring(1, descriptor.length() - 1);
    }
}
