/*
 * Serves byte ranges of a local file as input streams for the seed reader.
 */
package media.mp4;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;

import player.log.ProxyLog;

public class FileSeedFactory implements SeedStreamFactory {
    private File seedFile;
    private String label;

    public FileSeedFactory(File file, String label) {
        seedFile = file;
        this.label = label;
    }

    /**
     * Positions the file's channel at start and wraps it as a stream; end is inclusive, so start
     * 100 and end 199 give a stream limited to 100 bytes, while end -1 leaves it open to the end
     * of the file.
     */
    @Override
    public InputStream openRange(long start, long end) throws IOException {
        ProxyLog.info("MovieSeedSteamFileFactory", "acme_media dowlown seed with file[" + start + "-" + end + "]" + label);
        RandomAccessFile randomAccessFile = new RandomAccessFile(seedFile, "rw");
        randomAccessFile.getChannel().position(start);
        InputStream newInputStream = Channels.newInputStream(randomAccessFile.getChannel());
        return end != -1 ? new LimitedInputStream(newInputStream, (end - start) + 1) : newInputStream;
    }
}
