// Stand-in for the React Native package of react-native-permissions: gives no native module and no view manager.
package com.zoontek.rnpermissions;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNPermissionsPackage extends NoModulesPackage {
}
