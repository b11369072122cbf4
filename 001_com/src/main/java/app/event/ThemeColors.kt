/*
 * Keeps a mode and two color integers in private mutable properties, unreadable from outside.
 */
package app.event

class ThemeColors(private var mode: Int,
                  private var primaryColor: Int,
                  private var secondaryColor:Int)
