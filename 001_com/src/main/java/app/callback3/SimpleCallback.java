/*
 * Callback with a single argument-less trigger method.
 */
package app.callback3;

/**
 * 最简单的callback
 **/
public interface SimpleCallback {

    public void onTrigger();

}
