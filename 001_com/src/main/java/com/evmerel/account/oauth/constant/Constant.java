/*
 * Groups the constants an OAuth flow reports back: a display style enum whose toString yields the
 * string code "1" or "2", numeric result codes, and text messages. Codes and messages sit in
 * separate holder classes and are matched only by name, so a caller must pick both; the two
 * cancel-verify-password messages have no code of their own.
 */
package com.evmerel.account.oauth.constant;

public class Constant {
    public enum OauthStyle {
        STYLE_FUNLLSCREEN("1"),
        STYEL_DIALOG("2");

        private String mName;

        OauthStyle(String name) {
            this.mName = name;
        }

        /**
         * Returns the code given to the constructor, not the constant name, so STYEL_DIALOG prints
         * as "2".
         */
        public String toString() {
            return mName;
        }
    }

    public static class OauthCode {
        /**
         * Only success uses 200; every error code lies between 12 and 18.
         */
        public static int codeSuccess = 200;
        public static int codeAbortByUser = 12;
        public static int codeNetworkError = 13;
        public static int codeBindServiceError = 14;
        public static int codeServiceDisconnected = 15;
        public static int codeAbortLogin = 16;
        public static int codeNoAccountPermission = 17;
        public static int codeAccountPermissionDenied = 18;
    }

    public static class OauthMessage {
        public static String successMessage = "Success: oauth success";
        public static String abortByUserMessage = "Error: Oauth abort by user";
        public static String networkErrorMessage = "Error: Oauth network error";
        public static String bindServiceErrorMessage = "Error: Bind oauth service error";
        public static String serviceDisconnectedMessage = "Error: OauthService Disconnected";
        public static String abortLoginMessage = "Error: Abort login";
        public static String noAccountPermissionMessage = "Error: No GetAccount permission, dynamic permission required( Android 6.0 )";
        public static String accountPermissionDeniedMessage = "Error: GetAccount permission denied by user";
        public static String cancelVerifyPasswordMessage = "Error: Cancel verify password for token";
        public static String cancelVerifyPasswordNoNetMessage = "Error: Cancel verify password for token no net";
    }
}
