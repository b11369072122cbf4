/*
 * Wraps a private success flag that no code outside the class can read.
 */
package app.event

class OperationResult(private val success:Boolean)
