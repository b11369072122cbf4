/*
 * ResponseCallback with empty fail and success, so subclasses override only what they need.
 */
package net.sydalor;

import com.vivo.mirafen.network.exception.ResponseThrowable;

public abstract class SimpleCallback<T> extends ResponseCallback<T> {

  @Override
  public void fail(ResponseThrowable responseThrowable) {}

  @Override
  public void success(T t) {}

}
