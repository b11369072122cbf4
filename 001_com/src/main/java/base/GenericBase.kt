/*
 * Declares an empty abstract generic base class with no members.
 */
package base

abstract class GenericBase<T>()
{
}
