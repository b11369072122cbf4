package org.brivirel.card.api;

/** Asked by a card that needs the keyguard dismissed; the host answers through notifyKeyguardResult. */
public interface KeyguardListener {
    void requestAuthenticationScreen();
}
