/*
 * Runnable that fetches one URL, decodes the body as a bitmap, re-encodes it as PNG, and stores it
 * in ImageDownloadManager's cache directory under the manager's generated file name. The data is
 * written to a .tmp file that is renamed into place only after compression succeeds. That way
 * isDownloaded, which checks only for existence, does not see a partly written image. Errors are
 * logged rather than thrown, so a failed run simply leaves no cache file.
 */
package tips.fetch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import tips.util.TipsLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * @describe :对图片等资源进行网络下载
 */
public class ImageDownloader implements Runnable{

    private final String url ;

    public ImageDownloader(String url){
        this.url = url;
    }

    private void downloadBitmap(String imageUrl) {
        URLConnection conn = null;
        InputStream in = null;
        BufferedInputStream bin = null;

        try {
            URL myFileUrl = new URL(imageUrl);
            conn = myFileUrl.openConnection();
            // The cast requires an HTTP or HTTPS connection. getContentLength returns -1 when the
            // server sends no length, and that picks the default buffer size below.
            int size = ((HttpURLConnection)conn).getContentLength();
            conn.connect();
            in = conn.getInputStream();
            // 服务端未返回长度时使用默认缓冲区大小
            bin = size > 0 ? new BufferedInputStream(in, size) : new BufferedInputStream(in);
            // The whole body is collected in memory before decoding, and readStream closes the
            // stream.
            byte[] data = this.readStream(in);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            this.saveBitmap(imageUrl, bitmap);
            // The bitmap's pixel memory is released once the PNG is on disk.
            bitmap.recycle();
        }catch(Exception e) {
            TipsLog.logError("ImageDownloader", e);
        } finally {
            try {
                if (bin != null) {
                    bin.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException closeError) {
                TipsLog.logError("ImageDownloader", closeError);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private boolean saveBitmap(String key, Bitmap photoBitmap) {
        boolean result = false ;
        // A null or recycled bitmap returns false without creating any file.
        if(photoBitmap == null || photoBitmap.isRecycled()){
            return result;
        }
        File cacheImgPath = new File(ImageDownloadManager.getInstance().getCacheDir2(),
                ImageDownloadManager.getInstance().getFileNamer().generateFileName(key));
        // For a cache path such as dir/abc, the data goes first to dir/abc.tmp.
        File tmpFile = new File(cacheImgPath.getAbsolutePath() + ".tmp");
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(tmpFile));
            result = photoBitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
        } catch (Exception e) {
            TipsLog.info("ImageDownloader","savaBitmap2DiskCache:" + e.toString());
        } finally {
            closeQuietly(outputStream);
            // The rename happens only after the stream is closed, so the full PNG is flushed. A
            // failed rename also counts as failure.
            if(result && !tmpFile.renameTo(cacheImgPath)){
                result = false;
            }

            // On any failure the temp file is deleted, so no partial .tmp is left.
            if(!result) {
                tmpFile.delete();
            }
        }
        return result;
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams even
     * if a read throws.
     */
    private byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[1024];

            int len;
            while((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
        } finally {
            outSteam.close();
            inStream.close();
        }
        return outSteam.toByteArray();
    }

    /**
     * Close errors are swallowed, so saveBitmap's result depends only on compression and the
     * rename.
     */
    public void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void run() {
        downloadBitmap(url);
    }
}
