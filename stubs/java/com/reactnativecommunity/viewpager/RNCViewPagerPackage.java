// Stand-in for the React Native package of @react-native-community/viewpager: gives no native module and no view manager.
package com.reactnativecommunity.viewpager;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNCViewPagerPackage extends NoModulesPackage {
}
