// Stand-in for the vivo AI skill-kit client (com.vivo.ai.skillkit.client; no registry serves it): a skill call's status.
package com.vivo.ai.skillkit.client;

public enum StatusCode { RUNNING, SUCCESS, FAILED, SERVICE_UNAVAILABLE }
