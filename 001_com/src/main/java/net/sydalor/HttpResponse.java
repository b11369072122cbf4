/*
 * Holds a response's status, headers, content type and declared length together with its body
 * source. readBytes consumes and closes the source, so the body can be read only once. readString
 * decodes that same read as UTF-8.
 */
package net.sydalor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okio.BufferedSource;

public class HttpResponse {
  private String contentType;
  private long contentLength;
  private BufferedSource source;
  private int statusCode;
  private Map<String, String> headers;

  /**
   * Rejects lengths too large for an array before reading. A length of -1 means unknown and skips
   * the final check. Otherwise a mismatch, such as 10 declared but 8 read, throws after the source
   * is closed.
   */
  public final byte[] readBytes() throws IOException{
    if (contentLength > Integer.MAX_VALUE) {
      throw new IOException(
        "Content is too long: " + contentLength + " ,please consider using InputStream"
      );
    } else {
      BufferedSource source = getSource();
      byte[] bytes;
      try {
        bytes = source.readByteArray();
      } finally {
        source.close();
      }
      if (contentLength != -1 && contentLength != bytes.length) {
        throw new IOException("Content-Length and stream length disagree");
      }
      return bytes;
    }
  }

  public String readString() throws IOException {
    return new String(readBytes(), Charset.forName("UTF-8"));
  }

  /**
   * True only for codes 200 through 299.
   */
  public boolean isSuccessful() {
    return this.statusCode <= 299 && this.statusCode >= 200;
  }

  public void setContentLength(long contentLength) {
    this.contentLength = contentLength;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  public void setSource(BufferedSource source) {
    this.source = source;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public BufferedSource getSource() {
    return source;
  }



}
