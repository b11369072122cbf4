/*
 * Four event kinds with no fields or behaviour; DEFAULT is an ordinary constant like the others.
 */
package com.norsabex.flightsdk.common;

public enum EventType {
    EVENT_REFRESH, EVENT_REQUEST, EVENT_SWITCH, DEFAULT;
}
