/*
 * Receives one finished request result, either filled or an empty failure result.
 */
package network2;

public interface ResultCallback2<T extends BaseResult2> {
  void onResult(T result);
}
