package be;

/** A result row opened another page; the result page stops its inline playback. */
public class AdapterJumpEvent {
}
