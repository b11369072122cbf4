/*
 * Declares IntComparator as a concrete subclass of OrderingMiddle that adds no members.
 */
package ordering

class IntComparator : OrderingMiddle()
