package refresh;

/** Makes the controller of a pull-to-refresh header lottie. */
public class RefreshLottieFactory {

    public static RefreshLottieController create() {
        return new RefreshLottieController();
    }
}
