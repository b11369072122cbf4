package jovitime;

/** Posted when the today/tomorrow jovi time card should be reset to its empty view. */
public class TodayTomorrowJoviEvent {
}
