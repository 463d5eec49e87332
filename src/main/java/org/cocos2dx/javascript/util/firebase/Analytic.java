/*
 * Turns a JSON object of parameters into a Bundle and logs it as a Firebase Analytics event under
 * the engine's context. toBundle is package-private so that the tests, and other code in the
 * package, can build the same Bundle.
 */
package org.cocos2dx.javascript.util.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs analytics events, for the game's JavaScript and for the purchases.
 */
public class Analytic {

    /**
     * jsonParams is a JSON object of the event's parameters.
     */
    public static void logEvent(String name, String jsonParams) {
        // The event is still logged when jsonParams is malformed, because toBundle catches the
        // parse error and returns an empty or partial Bundle.
        FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext()).logEvent(name, toBundle(jsonParams));
    }

    /**
     * Whole numbers become longs, other numbers doubles, and the rest strings.
     */
    static Bundle toBundle(String jsonParams) {
        Bundle bundle = new Bundle();
        try {
            JSONObject params = new JSONObject(jsonParams);
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = params.get(key);
                // JSON whole numbers parse as Integer or Long depending on their size, e.g. 3 and
                // 12345678901, and both are stored as long; a decimal such as 0.99 arrives as a
                // Double and goes to the next branch.
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else {
                    // Booleans, strings and nested objects or arrays fall here and are stored as
                    // their text, so true becomes "true".
                    bundle.putString(key, value.toString());
                }
            }
        } catch (JSONException e) {
            // A parse error in the constructor leaves the Bundle empty; an error while reading
            // keeps the keys that were already put.
            e.printStackTrace();
        }
        return bundle;
    }
}
