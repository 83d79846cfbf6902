// Stand-in for the React Native package of @react-native-community/art: gives no native module and no view manager.
package com.reactnativecommunity.art;

import com.draradex.stubs.rn.NoModulesPackage;

public class ARTPackage extends NoModulesPackage {
}
