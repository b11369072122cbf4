/*
 * Abstract base implementing ServiceCallback that adds no members of its own.
 */
package core;

import ipc.ServiceCallback;

public abstract class ServiceCallbackBase implements ServiceCallback {
}
