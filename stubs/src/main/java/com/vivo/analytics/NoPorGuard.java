// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// marks classes the SDK's shrinker must keep.
package com.vivo.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface NoPorGuard {
}
