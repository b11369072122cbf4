/*
 * Declares an empty final class with no members.
 */
package app.constants;

public final class Constants2 {
}
