/*
 * Declares OrderingMiddle as an open class extending OrderingBase with no added members;
 * IntComparator extends it.
 */
package ordering

open class OrderingMiddle : OrderingBase()
