package da;

/** Host extra info handed over as text (a number); 0 when it is no number. */
public class FloatUtils {

    public static int toExtraInfo(String src) {
        return utils.FloatUtils.parseInt(src, 0);
    }
}
