package org.brivirel.card.api;

/** Told when the card engine package was updated and when the SDK is turned on or off. */
public interface EngineStatusListener {
    void onEngineUpdated();

    void onSdkEnabled();

    void onSdkDisabled();
}
