/*
 * Logs a debug message at error level and pretty-prints any JSON object found in it. Nothing is
 * logged unless the request layer reports debug mode.
 */
package com.biz.util;

import android.text.TextUtils;
import android.util.Log;

import com.biz.http.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * LogCat
 * Tool
 */
public class LogUtils {

    /**
     * Formatting Json
     */
    private static void printJson(String msg) {
        String message;
        String headString = null;
        String json = msg;
        try {
            if (TextUtils.isEmpty(msg)) {
                message = msg;
            } else {
                // Text before the first brace, such as a label, is kept as a header line, and a
                // message that starts with the brace has no header.
                if (msg.indexOf("{") > 0) {
                    headString = msg.substring(0, msg.indexOf("{"));
                    json = msg.substring(msg.indexOf("{"));
                }

                if (msg.indexOf("{") > -1) {
                    Gson gsonList = new GsonBuilder().setPrettyPrinting().create();
                    JsonParser parser = new JsonParser();
                    JsonElement jsonElement = parser.parse(json);
                    json = gsonList.toJson(jsonElement);
                }
                message = TextUtils.isEmpty(headString) ? json : headString + "\n" + json;
            }
            Log.e("LOG:", message + "");
        } catch (Exception e) {
            // If the part from the brace onward is not valid JSON, the raw message is logged
            // instead.
            Log.e("LOG:", "" + msg);
        }

    }

    public static void debug(Object msg) {
        if (RequestBuilder.isDebug()) {
            printJson(msg + "");
        }
    }
}
