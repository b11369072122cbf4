/*
 * Pairs a cpId string with an enable flag, both read-only.
 */
package app.event

class CpSwitch(val cpId:String, val enable:Boolean)
