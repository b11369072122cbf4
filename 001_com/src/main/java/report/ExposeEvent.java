package report;

/**
 * Exposure of one card: the card's type key, its kind (1 a dynamic card, 2 a board card), its
 * position in its area and where the board was entered from (1 the launcher, 2 the home
 * activity). ReportDispatcher.dispatch sends it.
 */
public class ExposeEvent extends ReportEvent {
    private int mFromType;

    public ExposeEvent(String typeKey, int cardKind) {
        super(typeKey);
        setAction("expose");
        setType(String.valueOf(cardKind));
    }

    public void setPosition(int position) {
        setParam("position", String.valueOf(position));
    }

    @Override
    public void setFromType(int fromType) {
        super.setFromType(fromType);
        mFromType = fromType;
    }

    public int getFromType() {
        return mFromType;
    }
}
