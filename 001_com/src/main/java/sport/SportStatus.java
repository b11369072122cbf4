package sport;

/**
 * A sport-side status value (GPS level, sport state) that can tell whether it changed.
 */
public interface SportStatus {

    boolean isChanged(SportStatus beforeSportStatus, SportStatus afterSportStatus);
}
