// Stand-in for LiquidCore's org.liquidplayer.javascript.JSArray (not the real library): a script
// array built from Java elements.
package org.liquidplayer.javascript;

public class JSArray<T> extends JSValue {

    /**
     * The elements are converted by their own type, so the element class is not consulted.
     */
    public JSArray(JSContext ctx, T[] array, Class<T> cls) {
        super(ctx, ctx.call(cx -> ctx.toScript(cx, array)));
    }
}
