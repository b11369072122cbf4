// Stand-in for the platform's hidden annotation android.compat.annotation.UnsupportedAppUsage (not in android-all's
// public classes): marks a member as used by apps although not public API. No effect.
package android.compat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
public @interface UnsupportedAppUsage {
    int maxTargetSdk() default Integer.MAX_VALUE;

    long trackingBug() default 0;

    String implicitMember() default "";

    String expectedSignature() default "";

    String publicAlternatives() default "";
}
