/*
 * Declares Dispatcher2 as a Connector with no members of its own; Slot.createSlot returns this
 * type.
 */
package app.render2;

public class Dispatcher2 implements Connector {
}
