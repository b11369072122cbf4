package extra;

/**
 * Extra arguments the host passes to the video side; sent with requests and reports as
 * "kxkExtraArg".
 */
public class ExtraArgs {
    public final String kxkExtraArg;

    public ExtraArgs(String kxkExtraArg) {
        this.kxkExtraArg = kxkExtraArg;
    }
}
