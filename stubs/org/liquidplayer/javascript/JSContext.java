// Stand-in for LiquidCore's org.liquidplayer.javascript.JSContext (not the real library, which the
// registry here does not serve). Written from the app's calls; scripts run on Mozilla Rhino in
// interpreted mode, with the standard JavaScript objects only (no access to Java packages).
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A global scope that keeps its properties between scripts. Not thread-safe: use one context from
 * one thread at a time.
 */
public class JSContext {

    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            return cx;
        }
    };

    private final ScriptableObject scope;

    public JSContext() {
        scope = call(cx -> cx.initSafeStandardObjects());
    }

    /**
     * Sets a property of the global object. Strings, numbers, booleans, null, Java arrays and
     * JSValues are turned into their script counterparts.
     */
    public void property(String name, Object value) {
        call(cx -> {
            ScriptableObject.putProperty(scope, name, toScript(cx, value));
            return null;
        });
    }

    /**
     * Reads a property of the global object; a missing one reads as undefined.
     */
    public JSValue property(String name) {
        return call(cx -> {
            Object value = ScriptableObject.getProperty(scope, name);
            return new JSValue(this, value == Scriptable.NOT_FOUND ? Undefined.instance : value);
        });
    }

    /**
     * Runs the script in the global scope and returns its completion value.
     *
     * @throws JSException when the script fails to compile or throws
     */
    public JSValue evaluateScript(String script) {
        return call(cx -> {
            try {
                return new JSValue(this, cx.evaluateString(scope, script, "script", 1, null));
            } catch (RhinoException e) {
                throw new JSException(e);
            }
        });
    }

    Scriptable getScope() {
        return scope;
    }

    <T> T call(ContextAction<T> action) {
        return FACTORY.call(action);
    }

    Object toScript(Context cx, Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSValue) {
            return ((JSValue) value).value;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            Object[] elements = new Object[items.length];
            for (int i = 0; i < items.length; i++) {
                elements[i] = toScript(cx, items[i]);
            }
            return cx.newArray(scope, elements);
        }
        return Context.javaToJS(value, scope);
    }
}
