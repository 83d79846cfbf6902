// Stand-in for the React Native package of @react-native-community/masked-view: gives no native module and no view manager.
package org.reactnative.maskedview;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNCMaskedViewPackage extends NoModulesPackage {
}
