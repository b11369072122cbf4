/*
 * Declares an object that has no members and no behavior.
 */
package app.log

object Empty {

}
