/*
 * Interface with no members; implementing it adds no methods or contract.
 */
package com.norsabex.android.sdk.net;

public interface BaseModel {
}
