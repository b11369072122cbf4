/*
 * Declares only a private log tag constant and no behavior.
 */
package com.norsabex.flightsdk.controller;

public class MockTestData {

    private static final String TAG = "MockTestData";
}
