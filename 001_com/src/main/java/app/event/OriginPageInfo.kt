/*
 * Holds one originPage string, defaulting to "6" when the constructor gets no argument.
 */
package app.event

class OriginPageInfo(val originPage:String = "6")
