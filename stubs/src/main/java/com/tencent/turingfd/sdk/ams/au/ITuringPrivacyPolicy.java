// Stand-in for Tencent TuringFD (com.tencent.turingfd.sdk.ams.au.ITuringPrivacyPolicy; not served by any registry): answers whether the privacy policy was agreed.
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringPrivacyPolicy {
    boolean a();
}
