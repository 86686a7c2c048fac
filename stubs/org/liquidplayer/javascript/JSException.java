// Stand-in for LiquidCore's org.liquidplayer.javascript.JSException (not the real library): thrown
// by JSContext.evaluateScript when a script fails to compile or throws.
package org.liquidplayer.javascript;

public class JSException extends RuntimeException {

    public JSException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
