package com.vivo.upgradelibrary.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelperUtils {
  public static final int S_IRWXG = 56;
  public static final int S_IRWXU = 448;
  public static final int S_IXOTH = 1;
  public static final String TAG = "FileHelperUtils";

  /**
   * Returns null when the file cannot be opened even after creating its parent directory.
   */
  private static FileOutputStream createFileOutputStream(File file) {
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);
    } catch (FileNotFoundException e) {
      // mkdir creates only the immediate parent, so a missing grandparent still leaves this null.
      if (!file.getParentFile().mkdir()) {
        LogPrinter.print(TAG, "Couldn't create directory for file", file);
        return fileOutputStream;
      }
      try {
        fileOutputStream = new FileOutputStream(file);
      } catch (FileNotFoundException e2) {
        LogPrinter.print(TAG, "Couldn't create file", file, e2);
      }
    }
    return fileOutputStream;
  }

  public static void deleteFile(String path) {
    // Deletion is skipped unless external storage is mounted, even for paths elsewhere.
    if (isExternalStorageOK() && isFileExists(path)) {
      new File(path).delete();
      LogPrinter.print(TAG, "deleteFile:", path);
    }
  }

  public static long getFileLength(File file) {
    // -1 marks a null file; a missing file still reports 0 through File.length.
    long length = -1;
    if (file != null) {
      length = file.length();
    }
    return length;
  }

  public static long getFileLength(String str) {
    return getFileLength(new File(str));
  }

  public static boolean isExternalStorageOK() {
    String state = Environment.getExternalStorageState();
    LogPrinter.print(TAG, "ExternalStorageState:", state);
    // Only the exact "mounted" state counts; read-only mounts and every other state return false.
    if (TextUtils.isEmpty(state) || !state.equals("mounted")) {
      return false;
    }
    return true;
  }

  public static boolean isFileExists(String str) {
    boolean z = false;
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    File file = new File(str);
    // Also returns false when external storage is unmounted, whatever the path.
    if (isExternalStorageOK() && file != null && file.isFile() && file.exists()) {
      z = true;
    }
    return z;
  }

  /**
   * Reads until a short read, so a read returning fewer than 1024 bytes before end of file ends it
   * early.
   */
  public static String readTextFile(File file) {
    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    BufferedInputStream bi = new BufferedInputStream(in);
    long fileLength = file.length();
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    byte[] bytes = new byte[1024];
    int i = 0;
    do {
      try {
        i = bi.read(bytes);
      } catch (IOException e2) {
        e2.printStackTrace();
        i = -1;
      }
      if (i > 0) {
        bo.write(bytes, 0, i);
      }
    } while (i == bytes.length);
    try {
      bi.close();
    } catch (IOException e3) {
      e3.printStackTrace();
    }
    return bo.toString();
  }

  /**
   * max > 0 keeps the first max bytes, max == 0 reads all, max < 0 keeps the last -max bytes;
   * ellipsis marks a cut.
   */
  public static String readTextFile(File fl, int max, String ellipsis) throws IOException {
    InputStream str = new FileInputStream(fl);
    BufferedInputStream bin = new BufferedInputStream(str);
    try {
      final long size = fl.length();

      // Positive max (or max 0 with a known size): read from the start, bounded.
      if (max > 0 || (size > 0 && max == 0)) {
        // Up to the bound, we will read the entire text.
        // Beyond the bound, we cut at the bound and append
        // an ellipsis to indicate there's more.
        int len = size <= 0 ? max : (max == 0 ? ((int)size) : (size < max ? ((int)size) : max));
        // One byte beyond len so a count above len shows there is more text to cut.
        byte[] buf = new byte[len + 1];
        int count = bin.read(buf);
        if (count > 0) {
          if (count > len) {
            return ellipsis != null ? new String(buf, 0, len) + ellipsis : new String(buf, 0, len);
          } else {
            return new String(buf, 0, count);
          }
        }
        return "";
      }

      // Otherwise read the whole file in 1024-byte chunks.
      if (max >= 0) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int count;
        do {
          count = bin.read(buf);
          if (count > 0) {
            bout.write(buf, 0, count);
          }
        } while (count == buf.length);
        return bout.toString();
      }

      // Negative max: only the trailing -max bytes are wanted, so read
      // in blocks of -max bytes, keeping the last full block around.
      byte[] rawbuf = null;
      byte[] buf = null;
      int count = -1;
      boolean haveOld = false;
      while (true) {
        haveOld = buf != null;
        if (buf == null) {
          // Two -max sized buffers alternate, so memory stays about 2 * -max whatever the file
          // size.
          buf = new byte[-max];
        }
        count = bin.read(buf);
        if (count != buf.length) {
          break;
        }
        // We read a full buffer, so keep this one, but get another
        // to replace rawbuf.
        byte[] tmp = rawbuf;
        rawbuf = buf;
        buf = tmp;
      }

      // We read all of the data...  now our data to return is the last rawbuf,
      // shifted so that the final partial block is appended at its end.
      if (rawbuf == null && count <= 0) {
        return "";
      }
      if (rawbuf != null) {
        if (count > 0) {
          // Example: max -4, blocks "abcd", "ef": count 2 shifts rawbuf to "cd??" and then fills
          // it to "cdef".
          System.arraycopy(rawbuf,
                           count,
                           rawbuf,
                           0,
                           rawbuf.length - count);
          System.arraycopy(buf,
                           0,
                           rawbuf,
                           rawbuf.length - count,
                           count);
          haveOld = true;
        }
        // haveOld is true when more than one block was read, so earlier text was dropped and the
        // ellipsis applies.
        return ellipsis != null && haveOld ? ellipsis + new String(rawbuf) : new String(rawbuf);
      }
      return new String(buf, 0, count);
    } finally {
      bin.close();
      str.close();
    }
  }

  /**
   * A null stream counts as synced; only an IOException from the sync reports false.
   */
  public static boolean sync(FileOutputStream stream) {
    if (stream != null) {
      try {
        stream.getFD().sync();
      } catch (IOException e) {
        return false;
      }
    }
    return true;
  }
}
