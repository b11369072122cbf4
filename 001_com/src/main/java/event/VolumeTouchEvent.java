package event;

/**
 * Posted when the user has set the volume with the full-screen volume slider.
 */
public class VolumeTouchEvent {
}
