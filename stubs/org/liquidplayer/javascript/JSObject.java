// Stand-in for LiquidCore's org.liquidplayer.javascript.JSObject (not the real library). A
// subclass passes an interface it implements; each method of that interface becomes a function
// property of the script object, calling the subclass's implementation.
package org.liquidplayer.javascript;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class JSObject extends JSValue {

    public JSObject(JSContext ctx, Class<?> iface) {
        super(ctx, ctx.call(cx -> cx.newObject(ctx.getScope())));
        Scriptable object = (Scriptable) value;
        ctx.call(cx -> {
            for (Method method : iface.getMethods()) {
                ScriptableObject.putProperty(object, method.getName(), new InterfaceFunction(method));
            }
            return null;
        });
    }

    /**
     * Script arguments are matched to the Java parameters by position; missing ones are
     * undefined, extra ones are dropped.
     */
    private class InterfaceFunction extends BaseFunction {

        private final Method method;

        InterfaceFunction(Method method) {
            super(context.getScope(), ScriptableObject.getFunctionPrototype(context.getScope()));
            this.method = method;
        }

        @Override
        public String getFunctionName() {
            return method.getName();
        }

        @Override
        public int getArity() {
            return method.getParameterTypes().length;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Class<?>[] types = method.getParameterTypes();
            Object[] javaArgs = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object arg = i < args.length ? args[i] : Undefined.instance;
                javaArgs[i] = toJava(arg, types[i]);
            }
            Object result;
            try {
                result = method.invoke(JSObject.this, javaArgs);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                String message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
                throw ScriptRuntime.constructError("Error", message);
            } catch (IllegalAccessException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }
            if (method.getReturnType() == void.class) {
                return Undefined.instance;
            }
            return context.toScript(cx, result);
        }

        private Object toJava(Object arg, Class<?> type) {
            if (type == JSValue.class) {
                return new JSValue(context, arg);
            }
            boolean missing = arg == null || Undefined.isUndefined(arg);
            if (type == String.class) {
                return missing ? null : Context.toString(arg);
            }
            if (Map.class.isAssignableFrom(type)) {
                return arg instanceof Scriptable ? toValueMap((Scriptable) arg) : null;
            }
            if (missing && !type.isPrimitive()) {
                return null;
            }
            return Context.jsToJava(arg, type);
        }

        private Map<String, JSValue> toValueMap(Scriptable object) {
            Map<String, JSValue> map = new LinkedHashMap<>();
            for (Object id : object.getIds()) {
                Object item = id instanceof Integer
                        ? ScriptableObject.getProperty(object, (Integer) id)
                        : ScriptableObject.getProperty(object, String.valueOf(id));
                map.put(String.valueOf(id), new JSValue(context, item));
            }
            return map;
        }
    }
}
