// Stand-in for the React Native package of react-native-device-info: gives no native module and no view manager.
package com.learnium.RNDeviceInfo;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNDeviceInfo extends NoModulesPackage {
}
