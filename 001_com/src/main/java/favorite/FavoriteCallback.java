package favorite;

/** Result of adding or removing a favorite: a count or 0 on success, a negative code on failure. */
public interface FavoriteCallback {
    void onFavoriteAction(int status);
}
