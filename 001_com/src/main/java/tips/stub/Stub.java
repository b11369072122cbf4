/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package tips.stub;

public final class Stub {
}
