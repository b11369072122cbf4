package lockscreen;

/**
 * The lock screen of OS 2.0: the same rule as {@link LockScreenStrategy}.
 */
public class Os2LockScreenStrategy extends LockScreenStrategy {
}
