package report;

/** Remembers the direction of the last page switch ("roll_up" / "roll_down") for the reports. */
public class ScrollDirectionRecorder {

    private static final ScrollDirectionRecorder INSTANCE = new ScrollDirectionRecorder();

    private volatile String direction;

    public static ScrollDirectionRecorder getInstance() {
        return INSTANCE;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
