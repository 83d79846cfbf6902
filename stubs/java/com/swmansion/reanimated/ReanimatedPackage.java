// Stand-in for the React Native package of react-native-reanimated: gives no native module and no view manager.
package com.swmansion.reanimated;

import com.draradex.stubs.rn.NoModulesPackage;

public class ReanimatedPackage extends NoModulesPackage {
}
