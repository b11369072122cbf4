package commonutils;

/** Whether a component of the app (an activity, by class name) is part of this build. */
public final class ComponentChecker {

    private ComponentChecker() {
    }

    public static boolean exists(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        try {
            Class.forName(className, false, ComponentChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
