// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// download of an ad material (image, animation) into the material folder (MaterialHelper); the
// result is the saved file. A file already there is answered at once.
package com.vivo.adsdk.common.net.request;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.vivohttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class AdFileRequest extends Request<File> {
    private final boolean wifiOnly;
    private String fileName;
    private boolean nativeExpress, spareAd;

    protected AdFileRequest(boolean wifiOnly) { this.wifiOnly = wifiOnly; }
    public static AdFileRequest from(boolean wifiOnly) { return new AdFileRequest(wifiOnly); }

    public AdFileRequest setFileName(String name) { fileName = name; return this; }
    public AdFileRequest setIsNativeExpress(boolean v) { nativeExpress = v; return this; }
    public AdFileRequest setIsSpareAd(boolean v) { spareAd = v; return this; }
    public boolean isWifiOnly() { return wifiOnly; }

    private File target() {
        String name = fileName != null ? fileName : MaterialDownload.generateFileName(url);
        return new File(MaterialHelper.from().getDir(), name);
    }

    @Override
    public File execute() {
        File f = url == null ? null : target();
        if (f != null && f.isFile() && f.length() > 0) {
            if (requestCallback != null) requestCallback.onSuccess(f);
            return f;
        }
        return super.execute();
    }

    @Override
    public File parseNetworkResponse(int statusCode, InputStream in, Map<String, String> headers) {
        if (statusCode != 200 || in == null) return null;
        File f = target();
        File tmp = new File(f.getPath() + ".tmp");
        try (OutputStream os = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
        } catch (IOException e) {
            tmp.delete();
            return null;
        }
        return tmp.renameTo(f) ? f : null;
    }
}
