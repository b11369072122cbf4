/*
 * Singleton subclass of SnackbarStyleProvider with no overrides, so it returns the base layout and
 * styles. getInstance takes the class lock on every call and creates the instance on the first.
 */
package ui.snackbar;

public class DefaultSnackbarStyleProvider extends SnackbarStyleProvider {
    private static volatile DefaultSnackbarStyleProvider instance;

    private DefaultSnackbarStyleProvider() {
    }

    public static DefaultSnackbarStyleProvider getInstance() {
        synchronized(DefaultSnackbarStyleProvider.class) {
            if (instance == null) {
                synchronized(DefaultSnackbarStyleProvider.class) {
                    instance = new DefaultSnackbarStyleProvider();
                }
            }

            return instance;
        }
    }
}
