// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// makes the native views of one JavaScript component and sets their @ReactProp props.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /**
     * Unlike React Native, which also calls addEventEmitters on the new view, this only returns
     * the view.
     */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Hands each prop to the method annotated with @ReactProp of its name; props without one are
     * ignored, as the real host ignores them.
     */
    public void updateProperties(T viewToUpdate, ReadableMap props) {
        ReadableMapKeySetIterator iterator = props.keySetIterator();
        while (iterator.hasNextKey()) {
            String name = iterator.nextKey();
            for (Method method : getClass().getMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 2) {
                    try {
                        method.invoke(this, viewToUpdate, propValue(method.getParameterTypes()[1], props, name));
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static Object propValue(Class<?> type, ReadableMap props, String name) {
        boolean isNull = props.isNull(name);
        if (type == boolean.class) {
            return !isNull && props.getBoolean(name);
        } else if (type == int.class) {
            return isNull ? 0 : props.getInt(name);
        } else if (type == float.class) {
            return isNull ? 0f : (float) props.getDouble(name);
        } else if (type == double.class) {
            return isNull ? 0d : props.getDouble(name);
        } else if (isNull) {
            return null;
        } else if (type == ReadableMap.class) {
            return props.getMap(name);
        } else if (type == ReadableArray.class) {
            return props.getArray(name);
        } else if (type == Integer.class) {
            return props.getInt(name);
        } else if (type == Boolean.class) {
            return props.getBoolean(name);
        }
        return props.getString(name);
    }

    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
