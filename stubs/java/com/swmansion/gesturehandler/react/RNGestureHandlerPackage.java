// Stand-in for the React Native package of react-native-gesture-handler: gives no native module and no view manager.
package com.swmansion.gesturehandler.react;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNGestureHandlerPackage extends NoModulesPackage {
}
