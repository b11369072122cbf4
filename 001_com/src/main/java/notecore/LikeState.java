package notecore;

/** Like and collect state of a note as the server reports it for the current user. */
public class LikeState {
    public boolean liked;
    public boolean collected;
}
