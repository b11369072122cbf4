/*
 * Packs a list of files into zip bytes that are handed out in chunks of about 40 KB, and unpacks
 * such a zip stream, fed through an OS pipe, into the applet directory. To pack, callers add
 * paths, call initStreams, and then call readArchive until it returns -1. Each call refills an
 * in-memory buffer with STORED entries and copies the buffer out. To unpack, startPipe clears the
 * list and opens the pipe, write pushes chunks and starts ExtractThread on first use, and
 * finishWrite closes the write end so the thread reaches end of stream. The extracted paths are
 * collected in the same files list.
 */
package app.backup;

import android.os.ParcelFileDescriptor;

import app.log.AppLog;
import com.vivo.mirafen.filemanager.StorageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MultiFileArchiver {

    private final String tag = "MultiFileHelper Mirafen_BackupRestoreString";


    /**
     * Size of one read from a source file, and also the headroom that readArchive keeps below
     * outputLimit.
     */
    private final int bufferSize = 4096;
    /**
     * Upper bound on the zip bytes gathered per readArchive call, and the initial capacity of
     * zipBuffer.
     */
    private final int outputLimit = 40960;

    /**
     * Paths to pack, consumed in order through fileIndex; after startPipe it collects the paths
     * the extractor wrote instead.
     */
    private List<String> files = new ArrayList<>();
    private boolean moreFiles = true;
    /**
     * True while the next source file still needs its entry header written, and false while its
     * data is being copied.
     */
    private boolean needNewEntry = true;
    private int fileIndex = 0;
    private File sourceFile;
    private ByteArrayOutputStream zipBuffer;
    private SafeZipOutputStream zipOut;
    private byte[] buffer;
    private BufferedInputStream currentInput;
    private CRC32 crc = new CRC32();
    private ZipEntry entry = null;
    /**
     * Size of zipBuffer right after the latest entry header written in the current call, or 0 if
     * this call wrote none.
     */
    private int entryOffset = 0;

    private static MultiFileArchiver instance = null;

    private MultiFileArchiver(){
    }

    /**
     * Creates the shared instance on first use; resetInstance drops it so that the next call
     * starts with empty state.
     */
    public static MultiFileArchiver getInstance() {
        if (instance == null) {
            synchronized (MultiFileArchiver.class) {
                if (instance == null) {
                    instance = new MultiFileArchiver();
                }
            }
        }
        return instance;
    }

    public static void resetInstance(){
        instance = null;
    }

    public void addFile(String fileName) {
        files.add(fileName);
    }

    /**
     * Rewinds the packing position and closes both streams, so initStreams must run again before
     * another readArchive; the files list is kept.
     */
    public void resetState() throws IOException {
        extractThread = null;
        fileIndex = 0;
        moreFiles = true;;
        sourceFile = null;
        needNewEntry = true;
        if(zipBuffer != null) {
            zipBuffer.close();
        }
        if(zipOut != null) {
            zipOut.close();
        }
        currentInput = null;
    }

    public List<String> getFiles(){
        return files;
    }

    public void initStreams() {
        zipBuffer = new ByteArrayOutputStream(outputLimit);
        zipOut = new SafeZipOutputStream(zipBuffer);
        buffer = new byte[bufferSize];
    }

    private OutputStream pipeOut;
    private InputStream pipeIn;
    private ExtractThread extractThread;
    /**
     * parcels[0] is the read end and parcels[1] the write end; the thread is only created here and
     * is started by write.
     */
    public void startPipe() throws IOException {
        ParcelFileDescriptor[] parcels = ParcelFileDescriptor.createPipe();
        files.clear();
        pipeIn = new ParcelFileDescriptor.AutoCloseInputStream(parcels[0]);
        pipeOut = new ParcelFileDescriptor.AutoCloseOutputStream(parcels[1]);

        extractThread = new ExtractThread();
    }

    /**
     * Returns the next run of zip bytes through the caller's array, and a file longer than one
     * chunk continues from currentInput on the next call; -1 comes back only when the list is used
     * up and no file is in progress.
     */
    public int readArchive(byte[] buffer) throws IOException {
        zipBuffer.reset();
        entryOffset = 0;

        // The loop stops before the next 4096-byte read could push the buffer past 40960 bytes;
        // entryOffset, set at the last entry header in this call, shrinks that budget further.
        while(zipBuffer.size() + bufferSize + entryOffset < outputLimit) {
            if (sourceFile != null && sourceFile.exists()) {
                if (needNewEntry) {
                    String zipEntryName = sourceFile.getName();
                    entry = new ZipEntry(zipEntryName);
                    long size = sourceFile.length();
                    entry.setCompressedSize(size); //压缩后的大小
                    entry.setSize(size); //压缩前的大小
                    entry.setCrc(0);//这里设为0，解压端不做crc校验
                    long lastModified = sourceFile.lastModified();
                    // The modification time is carried as the decimal text of its milliseconds in
                    // the extra field.
                    entry.setExtra(Long.toString(lastModified).getBytes("UTF-8"));
                    crc.reset();
                    // STORED copies bytes uncompressed, which is why both sizes equal the file
                    // length; ZipOutputStream rejects a STORED entry whose size or CRC is unset,
                    // so the placeholder 0 is needed.
                    entry.setMethod(ZipOutputStream.STORED);
                    zipOut.putNextEntry(entry);
                    // Recorded so that the loop budget also accounts for the header bytes just
                    // written.
                    entryOffset = zipBuffer.size();
                    currentInput = new BufferedInputStream(new FileInputStream(sourceFile));
                    needNewEntry = false;
                }

                int numRead = currentInput.read(this.buffer);
                if (numRead == -1) {
                    needNewEntry = true;
                    currentInput.close();
                    currentInput = null;
                    // closeEntry compares a STORED entry's CRC and size with the bytes written and
                    // throws on a mismatch; setting the running CRC here lets it pass, while the
                    // local header already holds 0. A file whose length changed since it was
                    // measured still fails there.
                    entry.setCrc(crc.getValue());
                    zipOut.closeEntry();
                    if (fileIndex < files.size()) {
                        String nextFileName = files.get(fileIndex);
                        fileIndex++;
                        sourceFile = new File(nextFileName);
                    } else {
                        AppLog.debugLegacy(tag, "readFiles: end of file list 2");
                        moreFiles = false;
                    }
                } else {
                    crc.update(this.buffer, 0, numRead);
                    zipOut.write(this.buffer, 0, numRead);
                }
            } else {
                // A null or missing file with no open entry is passed over and the next path is
                // taken, so nonexistent paths produce no entry.
                if(needNewEntry) {
                    needNewEntry = true;
                    if (fileIndex < files.size()) {
                        String nextFileName = files.get(fileIndex);
                        fileIndex++;
                        sourceFile = new File(nextFileName);
                    } else {
                        AppLog.debugLegacy(tag, "readFiles: end of file list 1");
                        moreFiles = false;
                        return -1;
                    }
                }else{
                    // A file that vanished while its entry was open ends this chunk.
                    break;
                }
            }
            // After the last file, the deflater is released and whatever was gathered is returned,
            // so the following call returns -1.
            if(!moreFiles){
                sourceFile = null;
                zipOut.releaseDeflater();
                break;
            }
        }

        zipOut.flush();

        AppLog.info(tag, "baos length:" + zipBuffer.size());
        byte[] temp = zipBuffer.toByteArray();
        zipBuffer.reset();
        // The caller's array must be at least as long as the chunk, or arraycopy throws.
        System.arraycopy(temp, 0, buffer, 0, temp.length);
        return temp.length;
    }

    public void skipByte(int read) {

    }

    public void write(byte[] buffer, int offset, int count) throws IOException {
        pipeOut.write(buffer, offset, count);
        // The extractor starts on the first write, when data is already waiting in the pipe.
        if(!extractThread.isAlive()) {
            extractThread.start();
        }
    }

    /**
     * Closing the write end gives the extractor end of stream, so getNextEntry returns null and
     * the thread finishes.
     */
    public void finishWrite(int result) {
        if(pipeOut != null) {
            try {
                pipeOut.flush();
                pipeOut.close();
            } catch (IOException e) {
                AppLog.error(tag, "writeFinish error." + e.getMessage());
            }
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing. The trailing separator stops
     * /x/applet2/f from matching base /x/applet.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * Runs on its own thread and reads the zip from pipeIn, writing each entry beneath the applet
     * directory until the stream ends or an I/O error stops it.
     */
    class ExtractThread extends Thread {
        public void run(){
            AppLog.debugLegacy(tag, "doInBackground: ");

            /**
             * NoCrcZipInputStream unzips the pipe input stream without crc check
             */
            NoCrcZipInputStream zipIn = new NoCrcZipInputStream(pipeIn);
            try {
                ZipEntry entry = zipIn.getNextEntry();
                // Each entry is unzipped under the applet directory by its entry name
                while (entry != null) {
                    String filePath = StorageManager.getAppletExternalFile() + "/.applet/" + entry.getName();
                    AppLog.info(tag, "DeCompress file: " + filePath);

                    // Copy buffer of 40960 bytes, the same as outputLimit.
                    int size = 40 * 1024;
                    File file = new File(filePath);
                    File appletDir = new File(StorageManager.getAppletExternalFile() + "/.applet/");
                    // An entry whose canonical path leaves the applet directory, such as a name
                    // starting with ../, is logged and skipped.
                    if (!isInsideDir(appletDir, file)) {
                        AppLog.error(tag, "DeCompress skip entry outside applet directory: " + entry.getName());
                        entry = zipIn.getNextEntry();
                        continue;
                    }
                    if (!entry.isDirectory()) {
                        // if the entry is a file, unzip it to output file.
                        BufferedOutputStream outputStream = null;
                        try {
                            if(!file.exists()){
                                File folder = file.getParentFile();
                                if(!folder.exists()){
                                    folder.mkdirs();
                                }
                                file.createNewFile();
                            }
                            outputStream = new BufferedOutputStream(new FileOutputStream(file));
                            byte[] read = new byte[size];
                            int count = 0;
                            while ((count = zipIn.read(read)) != -1) {
                                outputStream.write(read, 0, count);
                            }
                        }finally {
                            if(outputStream != null) {
                                outputStream.close();
                            }
                            // The path is recorded whenever the file exists, even if copying
                            // failed partway.
                            if(file.exists()){
                                files.add(file.getAbsolutePath());
                            }
                        }
                    } else if(!file.exists()){
                        //if the entry is a directory, make the directory
                        file.mkdirs();
                    }
                    entry = zipIn.getNextEntry();
                }
            } catch (IOException e) {
                // Any I/O error, including one from writing a file, ends the whole extraction, and
                // later entries are not processed.
                AppLog.debugLegacy(tag, "run: unzip mutifiles fail." + e.getMessage());
            } finally {
                try {
                    // The read end is closed here on both the normal path and the error path.
                    pipeIn.close();
                    pipeIn = null;
                } catch (Exception e) {
                    AppLog.debugLegacy(tag, "inputStream.close()." + e.getMessage());
                }
                AppLog.debugLegacy(tag, "end.");
            }
        }
    }
}
