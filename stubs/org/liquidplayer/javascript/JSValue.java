// Stand-in for LiquidCore's org.liquidplayer.javascript.JSValue (not the real library). Wraps a
// value of the Rhino engine behind JSContext.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;

public class JSValue {

    final JSContext context;
    final Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public boolean isArray() {
        return value instanceof NativeArray;
    }

    /**
     * The script's own string conversion: "undefined", "null", "a,b" for an array and so on.
     */
    @Override
    public String toString() {
        return context.call(cx -> Context.toString(value));
    }
}
