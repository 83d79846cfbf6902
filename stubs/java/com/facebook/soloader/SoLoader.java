// Stand-in for SoLoader, React Native's loader of native libraries: on the JVM there is no native
// library to load, so init has nothing to do.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
