// Stand-in for React Native (its JavaScript engine is native code the JVM cannot load):
// walks the keys of a ReadableMap.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
