/*
 * Keeps one JSContext per step number in a process-wide singleton map. Saving under a number
 * replaces any context stored earlier for it. Retrieving an unsaved number returns null, and
 * removing drops the entry.
 */
package com.alteren.osmobile.kernel;

import java.util.HashMap;

import org.liquidplayer.javascript.JSContext;

public class JSContextManager {

    private static JSContextManager jsContextManager;

    private HashMap<Integer, JSContext> jsContextHashMap = new HashMap<>();

    private JSContextManager() {
    }

    public static JSContextManager getInstance() {
        if (jsContextManager == null) {
            jsContextManager = new JSContextManager();
        }

        return jsContextManager;
    }

    public void saveJSContext(int stepNumber, JSContext jsContext) {
        jsContextHashMap.put(stepNumber, jsContext);
    }

    public JSContext retrieveJSContext(int stepNumber) {
        return jsContextHashMap.get(stepNumber);
    }

    public void removeJSContext(int stepNumber) {
        jsContextHashMap.remove(stepNumber);
    }
}
