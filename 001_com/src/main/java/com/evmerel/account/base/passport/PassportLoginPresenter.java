package com.evmerel.account.base.passport;

import account.impl.AccountLoginErrorListener;

/**
 * Stand-in for the account SDK's passport login presenter (sign-in service, not part of this
 * build): a login request ends as the error listener ends it, without signing anyone in.
 */
public class PassportLoginPresenter extends AccountLoginErrorListener {
    private static final PassportLoginPresenter INSTANCE = new PassportLoginPresenter();

    public static PassportLoginPresenter getInstance() {
        return INSTANCE;
    }
}
