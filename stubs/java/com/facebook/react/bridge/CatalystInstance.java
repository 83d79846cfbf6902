// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// one running instance: the native modules and view managers of the app's packages, the calls the
// JavaScript would make into them (callNativeModule, createView), and a record of every call made
// to the JavaScript's modules (getJSCalls), since no JavaScript runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalystInstance {

    /**
     * One call that native code made to a JavaScript module, e.g. RCTDeviceEventEmitter.emit.
     */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            return module + "." + method + java.util.Arrays.toString(args);
        }
    }

    private final ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final Map<Class<?>, Object> mJSModules = new LinkedHashMap<>();
    private final List<JSCall> mJSCalls = Collections.synchronizedList(new ArrayList<JSCall>());

    public CatalystInstance(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public void registerNativeModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    public void registerViewManager(ViewManager viewManager) {
        mViewManagers.put(viewManager.getName(), viewManager);
    }

    public ViewManager getViewManager(String className) {
        return mViewManagers.get(className);
    }

    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = mJSModules.get(jsInterface);
        if (module == null) {
            module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.getName().equals("equals") ? proxy == args[0]
                                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                                        : jsInterface.getSimpleName();
                            }
                            mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args));
                            return null;
                        }
                    });
            mJSModules.put(jsInterface, module);
        }
        return jsInterface.cast(module);
    }

    /**
     * Every call made to the JavaScript's modules so far, oldest first.
     */
    public List<JSCall> getJSCalls() {
        synchronized (mJSCalls) {
            return new ArrayList<>(mJSCalls);
        }
    }

    /**
     * Calls a module's @ReactMethod the way the JavaScript does: by module and method name, with
     * JavaScript values (numbers, strings, booleans, Java maps and lists for objects and arrays,
     * Callback and Promise objects for functions). Returns what the method returns.
     */
    public Object callNativeModule(String moduleName, String methodName, Object... args) {
        NativeModule module = mNativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = toParameter(types[i], Arguments.fromJava(args[i]));
                }
                try {
                    return method.invoke(module, values);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName + " taking " + args.length);
    }

    /**
     * Creates a view of a view manager and sets its props, as the JavaScript's UI manager does.
     * The view's context is the current activity (or the application when none is resumed).
     */
    @SuppressWarnings("unchecked")
    public View createView(String className, Map<String, Object> props) {
        ViewManager viewManager = mViewManagers.get(className);
        if (viewManager == null) {
            throw new IllegalArgumentException("No view manager " + className);
        }
        Activity activity = mReactContext.getCurrentActivity();
        Context base = activity != null ? activity : mReactContext;
        View view = viewManager.createView(new ThemedReactContext(mReactContext, base));
        if (props != null) {
            viewManager.updateProperties(view, Arguments.makeNativeMap(props));
        }
        return view;
    }

    static Object toParameter(Class<?> type, Object value) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            }
        }
        return value;
    }
}
