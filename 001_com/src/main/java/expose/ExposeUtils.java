package expose;

/** The page behind a list of users, as the list's rows see it (AttentionFansListAdapter hands it to its rows). */
public interface ExposeUtils {
}
