package com.evmerel.account.base.passport;

import account.impl.AccountInfoErrorImpl;

/**
 * Stand-in for the account SDK's passport info presenter (the sign-in service used on other phone
 * brands), which is not part of this build: it answers as the error source does, nobody signed in.
 */
public class PassportInfoPresenter extends AccountInfoErrorImpl {
    private static final PassportInfoPresenter INSTANCE = new PassportInfoPresenter();

    public static PassportInfoPresenter getInstance() {
        return INSTANCE;
    }
}
