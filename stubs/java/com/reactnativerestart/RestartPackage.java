// Stand-in for the React Native package of react-native-restart: gives no native module and no view manager.
package com.reactnativerestart;

import com.draradex.stubs.rn.NoModulesPackage;

public class RestartPackage extends NoModulesPackage {
}
