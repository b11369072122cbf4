package v9;

/** Whether the gray strategy config was fetched (true after a non-empty answer, false after a failure). */
public class GrayConfigState {
    public static volatile boolean fetched;
}
