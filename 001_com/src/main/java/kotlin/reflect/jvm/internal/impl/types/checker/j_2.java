/*
 * Exposes, through the interface constant b, the single instance of nested holder a_2. That
 * holder's a() returns one k_2, built once in its static initializer from f_2.a_2.a.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil;

import org.jetbrains.annotations.NotNull;

public interface j_2 extends e_2 {

    @NotNull
    j_2.a_2 b = j_2.a_2.a;

    @NotNull
    f_2 c();

    @NotNull
    OverridingUtil b();

    final class a_2 {
        static final j_2.a_2 a = new j_2.a_2();

        @NotNull
        private static final k_2 b;

        static {
            f_2 newintance = f_2.a_2.a;
            b = new k_2(newintance, null, 2, null);
        }

        private a_2() {
        }

        @NotNull
        public final k_2 a() {
            return b;
        }
    }
}
