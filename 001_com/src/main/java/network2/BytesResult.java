/*
 * Carries a raw byte body; the no-argument form, with null body and headers, marks a failed
 * request.
 */
package network2;

import java.util.Map;

public class BytesResult extends BaseResult2 {
  public final byte[] body;

  public BytesResult(byte[] body, Map<String, String> headers, boolean redirected) {
    super(headers, redirected);
    this.body = body;
  }

  public BytesResult() {
    super(null, false);
    this.body = null;
  }


}
