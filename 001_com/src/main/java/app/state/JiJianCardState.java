/*
 * Holds an enabled flag that starts true and has only a getter.
 */
package app.state;

public class JiJianCardState {
    private boolean enabled=true;

    public boolean isEnabled() {
        return enabled;
    }
}
