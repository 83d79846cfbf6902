// Stand-in for the React Native package of react-native-orientation: gives no native module and no view manager.
package com.github.yamill.orientation;

import com.draradex.stubs.rn.NoModulesPackage;

public class OrientationPackage extends NoModulesPackage {
}
