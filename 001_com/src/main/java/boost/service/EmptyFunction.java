/*
 * Declares no members. DraveRioManager holds one instance in its placeholder field.
 */
package boost.service;

public final class EmptyFunction {
}
