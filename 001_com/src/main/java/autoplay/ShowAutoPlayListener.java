package autoplay;

/** The page a play control view hands its auto-play (auto scroll up) requests to. */
public interface ShowAutoPlayListener extends AutoScrollHost {
}
