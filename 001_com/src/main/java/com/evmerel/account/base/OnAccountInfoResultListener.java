/*
 * Callback that receives an account-info result as a single JSON string.
 */
package com.evmerel.account.base;

public interface OnAccountInfoResultListener {

    void onResult(String jsonListResult);

}
