/*
 * Kinds of index an operand may carry; declaration order fixes each constant's ordinal value.
 */
package com.norsabex.android.sdk.dex;

enum DexIndexType {
    kIndexUnknown,
    kIndexNone,
    kIndexVaries,
    kIndexTypeRef,
    kIndexStringRef,
    kIndexMethodRef,
    kIndexFieldRef,
    kIndexInlineMethod,
    kIndexVtableOffset,
    kIndexFieldOffset,
    kIndexMethodAndProtoRef,
    kIndexCallSiteRef
}
