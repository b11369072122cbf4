/*
 * Mutable pair of a parameter name and its string value.
 */
package app.net.request;

public class NameValue {
    public String name;
    public String value;
}
