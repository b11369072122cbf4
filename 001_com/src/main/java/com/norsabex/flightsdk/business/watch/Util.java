/*
 * Converts between byte arrays and text. toByteArray takes a string that starts with "0x", made of
 * hex digit pairs and optional " 0B_" binary tokens. It runs nomalize2HexStr to turn each binary
 * token into two hex digits, then nomalizeHexStr to remove whitespace and the prefix, then parses
 * the digits pairwise. toHexString goes the other way and prints uppercase hex in space-separated
 * groups.
 */
package com.norsabex.flightsdk.business.watch;

class Util {
    public static final String nomalize2HexStr(String str) {
        String upperStr = str.toUpperCase();
        String mTempS = "";
        int mS = 0;
        int mE = 0;
        int nextS = mS;
        // Scans for each " 0B_" token; the end of the token is the next space or the end of the
        // string. Example: "0x12 0B_1001_0011 FF" finds a token at 4 ending at 17, and "10010011"
        // becomes 147. The loop appends the text before the token, then " 93", and the tail " FF"
        // is appended after the loop, giving "0x12 93 FF".
        while ((mS = upperStr.indexOf(" 0B_", nextS)) != -1) {
            mE = str.indexOf(" ", mS+1);
            if(mE == -1) {
                mE = str.length();
            }
            String mTmp = str.substring(mS, mE);
            // mTmp -> 0B_10010011
            String mTmp0B = mTmp.substring(3).replace("_", "");

            // A token may hold at most 8 binary digits after underscores are removed, so it fits
            // one byte. Longer tokens throw, and non-binary digits make parseInt throw.
            if(mTmp0B.length() <= 8) {
                int mTmpVal = Integer.parseInt(mTmp0B, 2);
                String mTmpHex = String.format("%1$02X", mTmpVal);
                mTempS += str.substring(nextS, mS);
                mTempS += " " + mTmpHex;
                nextS = mE;
            } else {
                throw new RuntimeException("invalid byte binary str:" + mTmp0B);
            }
        }
        // mE stays 0 only when no token was found, so the input is returned unchanged. Otherwise
        // the text after the last token is appended; it is empty when the token ended the string.
        if (mE > 0) {
            mTempS += str.substring(mE, str.length());
        } else {
            mTempS = str;
        }
        return mTempS;
    }
    public static final String nomalizeHexStr(String hexStr) {
        // 0x 00112233aabbcc
        String mNomalizeStr = hexStr.trim().replaceAll("\\s", "");
        // Whitespace is already gone here, so the two chars dropped are the "0x" prefix.
        return mNomalizeStr.substring(2);
    }

    public static final byte[] toByteArray(String hexStr) {
        if(hexStr == null || hexStr.length() == 0) {
            return null;
        }
        if (hexStr.toLowerCase().startsWith("0x")) {
            String mInputCmd = nomalizeHexStr(nomalize2HexStr(hexStr));
            int mLen = mInputCmd.length();
            // Each byte needs exactly two hex digits, so an odd digit count returns null instead
            // of throwing.
            if (mLen % 2 != 0) {
                return null;
            }
            int mDataLen = mLen / 2;
            byte[] mData = new byte[mDataLen];
            for (int i = 0, p = 0; i < mDataLen; i++, p+=2) {
                // Values above 127 wrap when cast, e.g. "93" parses to 147 and is stored as -109.
                mData[i] = (byte)Integer.parseInt(mInputCmd.substring(p, p+2), 16);
            }
            return mData;
        } else {
            throw new IllegalArgumentException("must start with 0x");
        }
    }

    public static final char[] HEXDIGIT = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    public static final String toHexString(byte[] b) {
        return toHexString(b, 4);
    }
    public static final String toHexString(byte[] b, int grpSize) {
        String mOut = "";
        if(b != null && b.length != 0) {
            int mLen = b.length;

            for(int i = 0; i < mLen; ++i) {
                // Masking undoes the sign of the byte: -109 becomes 147, which prints as
                // HEXDIGIT[9] and HEXDIGIT[3], "93".
                int mV = b[i] & 255;
                mOut = mOut + HEXDIGIT[mV / 16];
                mOut = mOut + HEXDIGIT[mV % 16];
                // Adds a space after every grpSize-th byte, or after each byte when grpSize is 1.
                // With the default of 4, six bytes print as "00112233 4455"; trim drops the
                // trailing space left when the count is a multiple of grpSize.
                if(grpSize == 1 || ((i + 1) % grpSize == 0 || grpSize == 1) && i > 0) {
                    mOut = mOut + " ";
                }
            }
            return mOut.trim();
        } else {
            return "";
        }
    }
}
