/*
 * Final fields naming the bind target. packageName and serviceAction build the bind Intent,
 * packageName with serviceName builds the disconnect ComponentName, and managerClasses maps a
 * class to its type name.
 */
package app.vas;

import java.util.Map;

public class VasConfig {

	public final String packageName;
	public final String serviceAction;
	public final String serviceName;
	public final Map<Class<?>, String> managerClasses;

	public VasConfig(String packageName, String serviceAction, String serviceName,
	                 Map<Class<?>, String> managerClasses) {
		this.packageName = packageName;
		this.serviceAction = serviceAction;
		this.serviceName = serviceName;
		this.managerClasses = managerClasses;
	}
}
