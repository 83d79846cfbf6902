// Stand-in for the React Native package of react-native-screens: gives no native module and no view manager.
package com.swmansion.rnscreens;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNScreensPackage extends NoModulesPackage {
}
