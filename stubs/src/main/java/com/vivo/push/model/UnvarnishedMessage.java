// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it): a pass-through message (its text).
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public UnvarnishedMessage() { }

    public UnvarnishedMessage(String message) { this.message = message; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
