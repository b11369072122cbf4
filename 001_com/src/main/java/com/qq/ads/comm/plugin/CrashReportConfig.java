/*
 * Supplies a crash reporter with everything it needs: a fixed upload endpoint, a crash-settings
 * JSON read from ConfigManager with a built-in default, a private storage directory and a list of
 * package prefixes to ignore. Three nested helpers do the per-report work, each created once and
 * returned by its getter. DefaultExtraInfoProvider builds the JSON attached to each crash.
 * DefaultErrorCodeProvider gives fixed result codes. DefaultReportEncoder turns report text into
 * encrypted bytes, then into a form-encoded body, and reads the server's reply code.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportConfig implements CrashConfig {
    /**
     * Each helper is built once per config instance, so repeated getter calls return the same
     * object.
     */
    private final CrashConfig.ErrorCodeProvider codeProvider = new DefaultErrorCodeProvider();
    private final CrashConfig.CrashReportEncoder encoder = new DefaultReportEncoder();
    private final CrashConfig.CrashExtraInfoProvider extraProvider = new DefaultExtraInfoProvider();

    @Override
    public String getReportUrl() {
        return "https://reports.example/pantheon/c/v1/log/crash/report";
    }

    @Override
    public String getCrashConfig() {
        // When the "wdc" key is absent, the default is a JSON object holding a "jcc" string of
        // five comma-separated numbers.
        return ConfigManager.getInstance().getConfig().getString("wdc", "{\"jcc\":\"10000,100,60000,1000,10000\"}");
    }

    @Override
    public CrashConfig.CrashExtraInfoProvider getExtraProvider() {
        return extraProvider;
    }

    @Override
    public CrashConfig.CrashReportEncoder getEncoder() {
        return encoder;
    }

    @Override
    public CrashConfig.ErrorCodeProvider getErrorCodes() {
        return codeProvider;
    }

    @Override
    public String getCrashDirPath() {
        // Context.getDir creates the directory if needed, in private mode, under a name mapped
        // through StorageDirs.getName.
        return ConfigManager.getInstance().getContext()
                .getDir(StorageDirs.getName("e_qq_com_dog"), Context.MODE_PRIVATE)
                .getAbsolutePath();
    }

    @Override
    public String getIgnoredPackages() {
        // Both prefixes are given as one comma-separated string rather than a list.
        return "com.qq.e.,com.android.gdt.";
    }

    private static class DefaultExtraInfoProvider implements CrashConfig.CrashExtraInfoProvider {
        private JSONArray getEvents() {
            return EventLog.getInstance().getEvents();
        }

        @Override
        public String getSecureSetting() {
            try {
                // The settings key is kept Base64-encoded and decoded at runtime. Any failure
                // here, including a missing context, yields null instead of an exception.
                String key = TextHelper.base64Decode("Ymx1ZXRvb3RoX25hbWU=");
                return Settings.Secure.getString(
                        ConfigManager.getInstance().getContext().getContentResolver(),
                        key);
            } catch (Throwable ignored) {
            }

            return null;
        }

        private JSONArray getAdRecords(Throwable exception) {
            return AdErrorRecorder.getInstance().collect(exception);
        }

        @Override
        public String buildReport(Throwable exception) {
            // Each section is added only when it is present and non-empty. If something throws,
            // later sections are skipped, but the ones already put are kept and serialized.
            JsonParser2 json = new JsonParser2();
            try {
                JSONArray events = getEvents();
                if (events != null && events.length() > 0) {
                    // Events and settings are stored as JSON text strings, while the ad records
                    // below are put as an array.
                    json.put("events", events.toString());
                }

                JSONObject settings = getSettingsJson();
                if (settings != null && settings.length() > 0) {
                    json.put("settings", settings.toString());
                }

                JSONArray ad = getAdRecords(exception);
                if (ad != null && ad.length() > 0) {
                    json.put("ad", ad);
                }

                if (isAppSigEnabled()) {
                    String appSignature = SystemInfoUtils.getAppSignature(ConfigManager.getInstance().getContext());
                    json.put("appSig", appSignature);
                }

                JSONArray nestedStacks = new JSONArray();

                // Only the causes are walked, never the top-level exception, and at most three
                // levels deep. For A caused by B, C, D and E, the entries are B, C and D. With no
                // cause, "full_stacktrace" is left out.
                if (isStackEnabled() && exception != null) {
                    Throwable cause = exception.getCause();
                    if (cause != null) {
                        int nestedCount = 0;
                        while (cause != null && nestedCount < 3) {
                            StringBuilder sb = new StringBuilder();
                            // Each entry is a "Caused by: class: message" header followed by one
                            // line per stack frame.
                            sb.append("Caused by: ")
                                    .append(cause.getClass().getName())
                                    .append(": ")
                                    .append(cause.getMessage())
                                    .append("\n");
                            for (StackTraceElement e : cause.getStackTrace()) {
                                sb.append(e.toString()).append("\n");
                            }
                            cause = cause.getCause();
                            nestedCount++;
                            nestedStacks.put(sb.toString());
                        }
                        json.put("full_stacktrace", nestedStacks);
                    }
                }
            } catch (Throwable ignored) {
            }
            return json.toString();
        }

        private JSONObject getSettingsJson() {
            return ConfigManager.getInstance().getConfig().getSettingsObject();
        }

        private boolean isAppSigEnabled() {
            // Both flags default to 1, so app signature and nested stacks are included unless
            // config sets another value.
            return ConfigManager.getInstance().getConfig().getInt("cruas", 1) == 1;
        }

        private boolean isStackEnabled() {
            return ConfigManager.getInstance().getConfig().getInt("cruqs", 1) == 1;
        }
    }

    private static class DefaultErrorCodeProvider implements CrashConfig.ErrorCodeProvider {
        @Override
        public int getSuccessCode() {
            return 9801001;
        }

        @Override
        public int getFailureCode() {
            return 9801002;
        }

        @Override
        public int getTimeoutCode() {
            return 9801003;
        }
    }

    private static class DefaultReportEncoder implements CrashConfig.CrashReportEncoder {
        @Override
        public int parseResponseCode(JSONObject content) {
            // optInt gives 0 when "code" is missing or not numeric.
            return content.optInt("code");
        }

        @Override
        public String getContentType() {
            return "application/x-www-form-urlencoded";
        }

        @Override
        public String encodeBody(byte[] body) {
            // URL-safe Base64 with no padding or line wraps, sent as the "msg" form field to match
            // the content type above.
            return "msg=" + Base64.encodeToString(body, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }

        @Override
        public byte[] encryptPayload(String plainText) {
            // The text is turned into bytes with Charsets.CHARSET before ByteEncryptor encrypts
            // them.
            return ByteEncryptor.encrypt(plainText.getBytes(Charsets.CHARSET));
        }
    }
}
