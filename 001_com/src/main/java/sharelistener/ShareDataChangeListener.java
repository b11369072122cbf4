package sharelistener;

/** Told when a share/collect action changed the shared video's data (collected, shared, ...). */
public interface ShareDataChangeListener {
    void onShareDataChanged();
}
