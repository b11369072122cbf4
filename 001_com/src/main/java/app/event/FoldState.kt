/*
 * Carries one read-only foldState flag.
 */
package app.event

class FoldState(
    val foldState: Boolean,
)
