/*
 * Declares a class with no fields or methods of its own.
 */
package common.holder;

public class EmptyHolder {
}
