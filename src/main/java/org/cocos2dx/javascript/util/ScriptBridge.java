/*
 * Lets Java and the game's JavaScript pass work to each other's threads: runOnUiThread posts a
 * Runnable through the engine's current activity, and call builds one JavaScript statement from
 * its arguments and evaluates it on the engine's GL thread.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;

/**
 * Moves the game's JavaScript calls to the UI thread, and hands Java's events back to the game's
 * JavaScript on the game thread.
 */
public class ScriptBridge {

    /**
     * Cocos2dxActivity's context is cast to Activity, so this needs that context to be a running
     * activity; otherwise the cast throws ClassCastException.
     */
    public static void runOnUiThread(Runnable runnable) {
        ((Activity) Cocos2dxActivity.getContext()).runOnUiThread(runnable);
    }

    /**
     * Calls object.function(args) in the game's JavaScript, each argument as a JSON literal, e.g.
     * AdmobBridge.nativeBannerOnLoadFailed("banner-1",1);
     */
    public static void call(String object, String function, Object... args) {
        String json = new JSONArray(Arrays.asList(args)).toString();
        // All the arguments go into one JSONArray, and its brackets are cut off to leave a comma
        // list; with no arguments, "[]" becomes an empty list, giving e.g.
        // AdmobBridge.nativeInitCompleted();.
        final String script = object + "." + function + "(" + json.substring(1, json.length() - 1) + ");";
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }
}
