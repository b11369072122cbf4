package event;

/**
 * Posted when the associate (suggestion) page comes up, so the search page can put the keyboard
 * back on the search field.
 */
public class AssociateShowEvent {
}
