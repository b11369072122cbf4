/*
 * Static byte and config helpers. Each method body forwards to yaq.gdtadv with a fixed id, 1 and
 * its arguments, then casts the result. Two native overloads named a take a data array, with or
 * without a long nonce. The nested PayloadCodec forwards in the same way: two of its methods
 * return a Pair of a Long and a byte array built from a source array, and the third builds a byte
 * array from a uuid, a nonce and a body.
 */
package com.qq.ads.comm.plugin;

import android.util.Pair;

import org.json.JSONObject;

public class NativeCrypto {

    private static String getKey() {
        return (String) yaq.gdtadv.getobjresult(468, 1);
    }

    private static long getNonce() {
        return yaq.gdtadv.getJresult(470, 1);
    }

    public static JSONObject getConfig(int scene) {
        return (JSONObject) yaq.gdtadv.getobjresult(469, 1, scene);
    }

    public static byte[] compress(byte[] input) {
        return (byte[]) yaq.gdtadv.getobjresult(471, 1, input);
    }

    /**
     * The only public exception type here and a checked one, carrying both a message and the
     * underlying cause; DecodeException is private to this class.
     */
    public static class EncodeException extends Exception {

        public EncodeException(String errMsg, Throwable exception) {
            super(errMsg, exception);
        }
    }

    private static class DecodeException extends Exception {

        public DecodeException(String errMsg) {
            super(errMsg);
        }

        public DecodeException(String msg, Throwable cause) {
            super(msg, cause);
        }

    }

    public static native byte[] a(byte[] data);

    public static native byte[] a(byte[] data, long nonce);

    /**
     * Returns whatever the forwarded call gives, cast to byte[]; a result of any other type throws
     * ClassCastException.
     */
    public static byte[] encrypt(byte[] datas) {
        return (byte[]) yaq.gdtadv.getobjresult(472, 1, datas);
    }

    public static byte[] decrypt(byte[] data) {
        return (byte[]) yaq.gdtadv.getobjresult(473, 1, data);
    }

    private static class PayloadCodec {

        static Pair<Long, byte[]> parseHeader(byte[] source) {
            return (Pair<Long, byte[]>) yaq.gdtadv.getobjresult(545, 1, source);
        }

        static byte[] wrap(String uuid, long nonce, byte[] enc_body) {
            return (byte[]) yaq.gdtadv.getobjresult(546, 1, uuid, nonce, enc_body);
        }

        static Pair<Long, byte[]> parseTrailer(byte[] source) {
            return (Pair<Long, byte[]>) yaq.gdtadv.getobjresult(547, 1, source);
        }

    }


}
