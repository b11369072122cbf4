/*
 * Base for per-type managers; BaseVasManager calls release on each one when its service
 * disconnects.
 */
package app.vas;

import vasclient.ClientConfig;

/**
 * VAS业务Manager基类
 */

public abstract class VasManager {

	protected final ClientConfig service;

	public VasManager(ClientConfig service) {
		this.service = service;
	}

	public abstract void release();

}
