// Stand-in for the React Native package of react-native-safe-area-context: gives no native module and no view manager.
package com.th3rdwave.safeareacontext;

import com.draradex.stubs.rn.NoModulesPackage;

public class SafeAreaContextPackage extends NoModulesPackage {
}
