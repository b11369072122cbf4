/*
 * Carries a text body; the no-argument form, with null body and headers, marks a failed request.
 */
package network2;

import java.util.Map;

public class StringResult extends BaseResult2 {
  public final String body;

  public StringResult(String body, Map<String, String> headers, boolean redirected) {
    super(headers, redirected);
    this.body = body;
  }

  public StringResult() {
    super(null, false);
    this.body = null;
  }

}
