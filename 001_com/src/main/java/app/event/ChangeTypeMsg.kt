/*
 * Carries one integer changeType; as a plain class, two instances are equal only if identical.
 */
package app.event

class ChangeTypeMsg(val changeType : Int){
}
