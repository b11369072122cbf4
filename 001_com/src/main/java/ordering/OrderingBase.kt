/*
 * Declares OrderingBase as an open subclass of OrderingA that adds no members, so it can be
 * extended.
 */
package ordering

open class OrderingBase : OrderingA()
