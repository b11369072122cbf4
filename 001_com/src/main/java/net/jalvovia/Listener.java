/*
 * Callback that receives a text message; BodyConverter.convert takes one alongside the response
 * body.
 */
package net.jalvovia;

public interface Listener {
    public void onMessage(String msg);
}
