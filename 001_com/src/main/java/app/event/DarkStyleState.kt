/*
 * Carries one read-only isDarkStyle flag.
 */
package app.event

class DarkStyleState(val isDarkStyle:Boolean)
