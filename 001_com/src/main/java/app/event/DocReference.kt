/*
 * Carries one read-only docId string.
 */
package app.event

class DocReference(val docId:String)
