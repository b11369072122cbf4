/*
 * Base input bean for callers, carrying a single useHost flag that is false unless set.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 入参，提供给外部使用
 * 实体类，不需要检查Field是否被使用，所以加此注解
 *
 */
@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkBaseInput {
    public boolean useHost;

}
