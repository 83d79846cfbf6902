// Stand-in for the React Native package of @react-native-community/async-storage: gives no native module and no view manager.
package com.reactnativecommunity.asyncstorage;

import com.draradex.stubs.rn.NoModulesPackage;

public class AsyncStoragePackage extends NoModulesPackage {
}
