/*
 * A ZipOutputStream whose close shuts only the target stream, without writing the central
 * directory. It then nulls the target so that later close, finish and releaseDeflater calls do
 * nothing.
 */
package app.backup;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

public class SafeZipOutputStream extends ZipOutputStream {

    public SafeZipOutputStream(OutputStream out) {
        super(out);
    }

    @Override  //ZipOutputStream
    public void close() throws IOException {
        if(this.out != null) {
            out.close();
            out = null;
        }
    }

    @Override  //ZipOutputStream
    public void finish() throws IOException {
        if(this.out != null) {
            super.finish();
        }
    }

    /**
     * Ends the deflater to free its native memory while the target is still open.
     */
    public void releaseDeflater() {
        if(this.out != null) {
            def.end();
        }
    }
}
