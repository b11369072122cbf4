/*
 * Reads an asset file from the application's resources into one string. When an error is caught,
 * it is logged and the text read so far is returned; this is empty if opening the file failed.
 */
package com.vivo.mirafen.utils.common;

import android.content.Context;

import app.log.AppLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetAsString(Context context, String path) {
        InputStreamReader inputReader = null;
        BufferedReader bufferReader = null;
        StringBuilder Result = new StringBuilder();
        try {
            inputReader = new InputStreamReader(context.getResources()
                    .getAssets().open(path));

            bufferReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufferReader.readLine()) != null) {
                // readLine strips line endings and none are added back, so a file holding a, a
                // newline, then b comes back as ab.
                Result.append(line);
            }
        } catch (Exception e) {
            AppLog.e("TAG_AssetsUtils", e.getMessage());
        } finally {
            // Errors while closing are discarded, so they cannot replace the returned text.
            try {
                if (bufferReader != null) {
                    bufferReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (Exception e) {

            }
        }

        return Result.toString();
    }
}
