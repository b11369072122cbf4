/*
 * Base type that carries the class name of a plugin component.
 */
package plugin.loader;

public class PluginComponentInfo {
    public String name;
}
