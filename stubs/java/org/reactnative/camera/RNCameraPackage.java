// Stand-in for the React Native package of react-native-camera: gives no native module and no view manager.
package org.reactnative.camera;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNCameraPackage extends NoModulesPackage {
}
