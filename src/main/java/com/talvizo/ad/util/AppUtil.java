/*
 * Reads a text asset into one string in UTF-8, such as the bundled JSON game config.
 */
package com.talvizo.ad.util;

import android.content.Context;
import android.util.Log;

import com.talvizo.ad.MyApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AppUtil {
    private static final String TAG = MyApp.TAG + "AppUtil";

    /**
     * 读取assets下的json文件
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with nothing between them;
                // harmless for JSON but not a byte-exact copy.
                builder.append(line);
            }
        } catch (IOException e) {
            // If the asset is missing or unreadable, the error is logged and whatever was read so
            // far is returned: an empty string if nothing was read, never null.
            Log.e(TAG, "getJson: " + fileName, e);
        }
        return builder.toString();
    }
}
