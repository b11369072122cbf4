/*
 * One link of a handler chain: onEvent handles a JSON string or forwards it, and setNext links the
 * successor and returns it.
 */
package com.norsabex.flightsdk.event.factory;

public interface IDevEvent {

    void onEvent(String eventData);
    IDevEvent setNext(IDevEvent setNextEvent);
}
